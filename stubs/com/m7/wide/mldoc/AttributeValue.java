// Stand-in for the host IDE framework: the value of one tag attribute.
package com.m7.wide.mldoc;

public class AttributeValue
{
   private String mValue;

   public AttributeValue(String value) {
      mValue = value;
   }

   public String getString() {
      return mValue;
   }

   public void set(String value) {
      mValue = value;
   }

   public String toString() {
      return mValue;
   }
}
