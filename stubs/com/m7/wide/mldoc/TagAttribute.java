// Stand-in for the host IDE framework: the definition of one tag attribute.
package com.m7.wide.mldoc;

public class TagAttribute
{
   private final String mName;

   public TagAttribute(String name) {
      mName = name;
   }

   public String getName() {
      return mName;
   }
}
