// Stand-in for the host IDE framework: string helpers.
package com.m7.util;

import java.util.Collection;

public class StringUtil
{
   public static String listToStr(Collection items, String separator) {
      StringBuilder sb = new StringBuilder();
      for (Object item : items) {
         if (sb.length() > 0)
            sb.append(separator);
         sb.append(item);
      }
      return sb.toString();
   }

   public static String nullIfEmpty(String s) {
      return (s == null || s.length() == 0) ? null : s;
   }

   public static String strReplaceAll(String s, String find, String replacement) {
      return s.replace(find, replacement);
   }
}
