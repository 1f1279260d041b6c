// Stand-in for the host IDE framework: string properties of a facet action, with defaults.
package com.m7.wide.eclipse.project.facet;

import java.util.HashMap;
import java.util.Map;

public class PropertiesConfig
{
   final Map mProperties = new HashMap();

   public Object getProperty(String name) {
      return mProperties.containsKey(name) ? mProperties.get(name) : getDefaultProperty(name);
   }

   // The base has no defaults.
   public Object getDefaultProperty(String name) {
      return null;
   }

   public void setStringProperty(String name, String value) {
      mProperties.put(name, value);
   }
}
