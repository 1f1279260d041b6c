// Stand-in for the host IDE framework: URL helpers (file URLs only).
package com.m7.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class UrlUtil
{
   public static File getUrlFile(URL url) {
      try {
         return new File(url.toURI());
      }
      catch (URISyntaxException ex) {
         return new File(url.getPath());
      }
   }

   public static String getUrlFileName(URL url) {
      String path = url.getPath();
      return path.substring(path.lastIndexOf('/') + 1);
   }

   public static URL resolveUri(URL base, String uri) {
      try {
         return new URL(base, uri);
      }
      catch (MalformedURLException ex) {
         throw new IllegalArgumentException(uri, ex);
      }
   }
}
