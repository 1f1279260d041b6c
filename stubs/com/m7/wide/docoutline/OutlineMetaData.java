// Stand-in for the host IDE framework: which tags a document outline shows, read from an outline file.
package com.m7.wide.docoutline;

import com.m7.wide.mldoc.Document;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

// An outline file is a properties file: parent is the slash-separated tag path of the tag whose
// child tags the outline lists, tags the comma-separated names of the tags it lists (with the listed
// tags among their own children) and can add, labels the OutlineLabelProvider class, if any.
public class OutlineMetaData
{
   private final Properties mProps = new Properties();

   private OutlineMetaData(URL outlineUrl) throws IOException {
      try (InputStream in = outlineUrl.openStream()) {
         mProps.load(in);
      }
   }

   public static OutlineMetaData getOutlineMetaData(URL outlineUrl, Document doc) {
      try {
         return new OutlineMetaData(outlineUrl);
      }
      catch (IOException ex) {
         throw new UncheckedIOException(ex);
      }
   }

   public String getParentPath() {
      return mProps.getProperty("parent");
   }

   public List getTagNames() {
      return Arrays.asList(mProps.getProperty("tags").split(","));
   }

   public OutlineLabelProvider getLabelProvider() {
      try {
         return (OutlineLabelProvider)Class.forName(mProps.getProperty("labels", OutlineLabelProvider.class.getName()))
            .getConstructor().newInstance();
      }
      catch (ReflectiveOperationException ex) {
         throw new IllegalStateException(ex);
      }
   }
}
