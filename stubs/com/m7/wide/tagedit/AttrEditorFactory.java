// Stand-in for the host IDE framework: makes the attribute editor that the tag data names for an attribute.
package com.m7.wide.tagedit;

import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;

public class AttrEditorFactory
{
   public static AttrEditor createAttrEditor(TagElem tag, TagAttribute attr) {
      throw new UnsupportedOperationException("J20");
   }
}
