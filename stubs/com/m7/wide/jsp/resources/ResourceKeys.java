// Stand-in for the host IDE framework: name of the host's JSP resource bundle.
package com.m7.wide.jsp.resources;

public class ResourceKeys
{
   public static String baseName() {
      return "com.m7.wide.jsp.resources.jsp-resources";
   }
}
