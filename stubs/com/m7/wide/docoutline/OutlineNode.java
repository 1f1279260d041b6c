// Stand-in for the host IDE framework: one node of a document outline.
package com.m7.wide.docoutline;

import com.m7.wide.mldoc.DocumentElement;

public class OutlineNode
{
   private final DocumentElement mElement;

   public OutlineNode(DocumentElement element) {
      mElement = element;
   }

   public DocumentElement getElement() {
      return mElement;
   }
}
