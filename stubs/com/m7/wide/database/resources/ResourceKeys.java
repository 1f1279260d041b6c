// Stand-in for the host IDE framework: anchor of the database resources (images/conn.gif).
package com.m7.wide.database.resources;

public class ResourceKeys
{
   public static Class baseClass() {
      return ResourceKeys.class;
   }
}
