// Stand-in for the host IDE framework: helpers on document elements.
package com.m7.wide.mldoc;

public class ElementUtil
{
   // The literal attribute value, null when absent.
   public static String getFixedAttrValue(DocumentElement elem, String attrName) {
      return getFixedAttrValue(elem, elem.getAttributeValue(attrName));
   }

   public static String getFixedAttrValue(DocumentElement elem, AttributeValue value) {
      return value != null ? value.getString() : null;
   }

   public static void ensureEndTag(TagElem root, TagElem child) {
      throw new UnsupportedOperationException("J18");
   }

   public static String getTagHelpId(TagElem tag) {
      throw new UnsupportedOperationException("J19");
   }

   public static String getTagText(TagElem tag) {
      throw new UnsupportedOperationException("J7");
   }

   public static void setTagText(TagElem tag, String text) {
      throw new UnsupportedOperationException("J7");
   }

   public static TagElem updateTag(TagElem newTag, TagElem oldTag, String[] excludeAttrNames, String[] excludeTagNames) {
      throw new UnsupportedOperationException("J13");
   }
}
