// Stand-in for the host IDE framework: validation of Java names in documents.
package com.m7.wide.jwebapp;

import com.m7.wide.mldoc.DocumentElement;

import java.util.List;

public class JavaValidationUtil
{
   public static void validateType(DocumentElement elem, String className, List errors) {
      throw new UnsupportedOperationException("J10");
   }
}
