// Stand-in for the host IDE framework: finds the child tags of an element.
package com.m7.wide.mldoc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElementIteratorUtil
{
   public static TagElem getFirstTag(String tagName, DocumentElement parent) {
      for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
         Object child = it.next();
         if (isTag(child, tagName))
            return (TagElem)child;
      }
      return null;
   }

   public static TagElem getFirstTag(Class elemClass, DocumentElement parent) {
      for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
         Object child = it.next();
         if (elemClass.isInstance(child))
            return (TagElem)child;
      }
      return null;
   }

   // An empty list for a null parent.
   public static <T> List<T> getTags(String tagName, TagElem parent, Class<T> elemClass) {
      List<T> tags = new ArrayList<T>();
      if (parent != null) {
         for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
            Object child = it.next();
            if (isTag(child, tagName) && elemClass.isInstance(child))
               tags.add(elemClass.cast(child));
         }
      }
      return tags;
   }

   private static boolean isTag(Object elem, String tagName) {
      return elem instanceof TagElem && tagName.equals(((TagElem)elem).getTagDefinition().getName());
   }
}
