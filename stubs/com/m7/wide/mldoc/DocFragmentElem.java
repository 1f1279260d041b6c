// Stand-in for the host IDE framework: a fragment of elements to be inserted together.
package com.m7.wide.mldoc;

public class DocFragmentElem extends DocumentElement
{
   public DocFragmentElem(Document doc) {
      super(doc);
   }

   public DocFragmentElem(DocumentElement elem) {
      super(elem.getDocument());
      appendChild(elem);
   }
}
