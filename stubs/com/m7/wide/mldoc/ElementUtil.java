// Stand-in for the host IDE framework: helpers on document elements.
package com.m7.wide.mldoc;

import com.m7.wide.mldoc.xml.XmlDocumentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class ElementUtil
{
   // The literal attribute value, null when absent.
   public static String getFixedAttrValue(DocumentElement elem, String attrName) {
      return getFixedAttrValue(elem, elem.getAttributeValue(attrName));
   }

   public static String getFixedAttrValue(DocumentElement elem, AttributeValue value) {
      return value != null ? value.getString() : null;
   }

   // Nothing to do here: a tag is written with an end tag whenever it has children.
   public static void ensureEndTag(TagElem root, TagElem child) {
   }

   // The help topic of a tag is its name.
   public static String getTagHelpId(TagElem tag) {
      return tag.getTagDefinition().getName();
   }

   // The body's character data, trimmed.
   public static String getTagText(TagElem tag) {
      StringBuilder sb = new StringBuilder();
      for (Iterator it = tag.getChildren().iterator(); it.hasNext();) {
         Object child = it.next();
         if (child instanceof TextElem)
            sb.append(((TextElem)child).getText());
      }
      return sb.toString().trim();
   }

   // Replaces the body with the text; null leaves it empty.
   public static void setTagText(TagElem tag, String text) {
      while (!tag.getChildren().isEmpty())
         ((DocumentElement)tag.getChildren().get(0)).detach();
      if (text != null && !text.isEmpty())
         tag.appendChild(new TextElem(tag.getDocument(), text));
   }

   // The new tag, given the old tag's attributes and child tags that the lists do not name (the
   // attributes' values replacing its own, the tags moved in the DTD's order).
   public static TagElem updateTag(TagElem newTag, TagElem oldTag, String[] excludeAttrNames, String[] excludeTagNames) {
      Map attrs = oldTag.getAttributeValues();
      attrs.keySet().removeAll(Arrays.asList(excludeAttrNames));
      newTag.setAttributeValues(attrs);
      for (Iterator it = new ArrayList(oldTag.getChildren()).iterator(); it.hasNext();) {
         Object child = it.next();
         if (child instanceof TagElem &&
               !Arrays.asList(excludeTagNames).contains(((TagElem)child).getTagDefinition().getName()))
            XmlDocumentUtil.insertTag((TagElem)child, newTag, null);
      }
      return newTag;
   }
}
