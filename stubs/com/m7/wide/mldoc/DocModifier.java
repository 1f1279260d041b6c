// Stand-in for the host IDE framework: edits a document's tree by ranges.
package com.m7.wide.mldoc;

public class DocModifier
{
   // The range is the element it covers (TagElem.getRange()); the fragment's elements take its place.
   public void replace(Object range, DocFragmentElem fragment) {
      DocumentElement old = (DocumentElement)range;
      DocumentElement parent = old.getParent();
      int index = parent.getChildren().indexOf(old);
      old.detach();
      parent.insertChild(index, fragment);
   }
}
