// Stand-in for the host IDE framework: base names of the ORM resource bundles.
package com.m7.wide.orm.resources;

public class ResourceKeys
{
   public static String mappingBaseName() {
      return "com.m7.wide.orm.resources.mapping-resources";
   }
}
