// Stand-in for the host IDE framework: edits on a document's tags.
package com.m7.wide.mldoc;

import java.util.List;

public class DocModifierUtil
{
   // Removes the tag with the blank text before it.
   public static void deleteEntireTag(TagElem tag) {
      List siblings = tag.getParent().getChildren();
      int index = siblings.indexOf(tag);
      if (index > 0 && siblings.get(index - 1) instanceof TextElem && ((TextElem)siblings.get(index - 1)).isBlank())
         ((DocumentElement)siblings.get(index - 1)).detach();
      tag.detach();
   }
}
