// Stand-in for the host IDE framework: makes the tag editor that the tag data names for a tag.
package com.m7.wide.tagedit;

import com.m7.wide.mldoc.TagElem;

public class TagEditorFactory
{
   public static TagEditor createTagEditor(TagElem tag) {
      throw new UnsupportedOperationException("J19");
   }
}
