// Stand-in for the host IDE framework: a class loader over a list of jar files (or class folders).
package com.bea.workshop.common.util.classloader;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.List;

public class JarClassLoader extends URLClassLoader
{
   private final List mFiles;

   // The parent is the platform loader, so classes come from the files or the JDK only.
   public JarClassLoader(List files) {
      super(toUrls(files), ClassLoader.getPlatformClassLoader());
      mFiles = files;
   }

   private static URL[] toUrls(List files) {
      URL[] urls = new URL[files.size()];
      try {
         for (int i = 0; i < urls.length; i++)
            urls[i] = ((File) files.get(i)).toURI().toURL();
      }
      catch (MalformedURLException e) {
         throw new IllegalArgumentException(e);
      }
      return urls;
   }

   public Collection getFiles() {
      return mFiles;
   }

   @Override
   public void close() {
      try {
         super.close();
      }
      catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
