// Stand-in for the host IDE framework: Java type name helpers.
package com.m7.util;

import java.util.Arrays;
import java.util.List;

public class TypeUtil
{
   private static final List PRIMITIVES = Arrays.asList("boolean", "byte", "char", "short",
      "int", "long", "float", "double");

   public static boolean isPrimitive(String typeName) {
      return PRIMITIVES.contains(typeName);
   }
}
