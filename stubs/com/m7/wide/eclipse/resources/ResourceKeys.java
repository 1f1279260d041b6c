// Stand-in for the host IDE framework: names of the host's Eclipse resource bundles.
package com.m7.wide.eclipse.resources;

public class ResourceKeys
{
   public static String facetBaseName() {
      return "com.m7.wide.eclipse.resources.facet-resources";
   }
}
