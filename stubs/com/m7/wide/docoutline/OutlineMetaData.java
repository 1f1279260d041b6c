// Stand-in for the host IDE framework: which tags a document outline shows, read from an outline file.
package com.m7.wide.docoutline;

import com.m7.wide.mldoc.Document;

import java.net.URL;

public class OutlineMetaData
{
   public static OutlineMetaData getOutlineMetaData(URL outlineUrl, Document doc) {
      throw new UnsupportedOperationException("J14");
   }
}
