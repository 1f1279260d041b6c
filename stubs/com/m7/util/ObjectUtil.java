// Stand-in for the host IDE framework: object helpers.
package com.m7.util;

public class ObjectUtil
{
   public static boolean equalObjects(Object a, Object b) {
      return (a == null) ? b == null : a.equals(b);
   }

   public static String getPackageName(String className) {
      int dot = className.lastIndexOf('.');
      return (dot < 0) ? "" : className.substring(0, dot);
   }
}
