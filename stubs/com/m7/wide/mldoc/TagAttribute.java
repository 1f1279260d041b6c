// Stand-in for the host IDE framework: the definition of one tag attribute.
package com.m7.wide.mldoc;

import java.util.List;

public class TagAttribute
{
   private final String mName;
   List mEnumeration; // set from the DTD's enumerated type

   public TagAttribute(String name) {
      mName = name;
   }

   public String getName() {
      return mName;
   }

   // The values the DTD allows, or null when it allows any.
   public List getEnumeration() {
      return mEnumeration;
   }
}
