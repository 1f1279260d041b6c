// Stand-in for the host IDE framework: a tag editor's request to replace its tag with a fragment.
package com.m7.wide.tagedit;

import com.m7.wide.mldoc.DocFragmentElem;

import java.util.EventObject;

public class TagEditorEvent extends EventObject
{
   private DocFragmentElem mDocFragment;

   public TagEditorEvent(TagEditor source) {
      super(source);
   }

   public void setDocFragment(DocFragmentElem fragment) {
      mDocFragment = fragment;
   }

   public DocFragmentElem getDocFragment() {
      return mDocFragment;
   }
}
