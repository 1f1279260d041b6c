// Stand-in for the host IDE framework: exception helpers.
package com.m7.util;

public class ExceptionUtil
{
   public static String getExceptionMessage(Throwable t) {
      return (t.getMessage() != null) ? t.getMessage() : t.getClass().getName();
   }
}
