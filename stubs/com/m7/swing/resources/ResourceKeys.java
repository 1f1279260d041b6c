// Stand-in for the host IDE framework: the anchor class of the Swing library's resources.
package com.m7.swing.resources;

public class ResourceKeys
{
   // Images live in images/ beside this class.
   public static Class baseClass() {
      return ResourceKeys.class;
   }
}
