// Stand-in for the host IDE framework: XML helpers.
package com.m7.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class XmlUtil
{
   /**
    * The file's whole DOCTYPE declaration, or null when it has none.
    */
   public static String getDocTypeString(File file) throws IOException {
      String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
      int start = text.indexOf("<!DOCTYPE");
      if (start < 0)
         return null;
      int bracket = text.indexOf('[', start);
      int end = text.indexOf('>', start);
      if (bracket >= 0 && bracket < end)
         end = text.indexOf('>', text.indexOf(']', bracket));
      return (end < 0) ? null : text.substring(start, end + 1);
   }
}
