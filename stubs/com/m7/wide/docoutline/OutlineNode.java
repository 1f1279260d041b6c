// Stand-in for the host IDE framework: one node of a document outline.
package com.m7.wide.docoutline;

import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagElem;

import java.util.Iterator;

public class OutlineNode
{
   private final DocumentElement mElement;

   public OutlineNode(DocumentElement element) {
      mElement = element;
   }

   public DocumentElement getElement() {
      return mElement;
   }

   // The label: the tag name and the value of its first attribute.
   public String toString() {
      Iterator values = ((TagElem)mElement).getAttributeValues().values().iterator();
      return mElement.getTagDefinition().getName() + (values.hasNext() ? " " + values.next() : "");
   }
}
