// Stand-in for the host IDE framework: what the IDE knows of one ORM config property.
package com.m7.wide.orm.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigPropInfo
{
   private String mName, mDescription, mEnumeration;

   public ConfigPropInfo(String name) {
      mName = name;
   }

   public String getName() {
      return mName;
   }

   public String getDescription() {
      return mDescription;
   }

   public void setDescription(String description) {
      mDescription = description;
   }

   // The allowed values, separated by commas or white space.
   public String getEnumerationStr() {
      return mEnumeration;
   }

   public void setEnumeration(String enumeration) {
      mEnumeration = enumeration;
   }

   public List getEnumeration() {
      if (mEnumeration == null || mEnumeration.trim().isEmpty())
         return new ArrayList();
      return Arrays.asList(mEnumeration.trim().split("[,\\s]+"));
   }
}
