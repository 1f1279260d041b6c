// Stand-in for the host IDE framework: how a tag editor is used (in a form, in a modal dialog).
package com.m7.wide.tagedit;

public class TagEditInfo
{
   private final boolean mFormEditing;
   private final boolean mModal;

   public TagEditInfo(boolean formEditing, boolean modal) {
      mFormEditing = formEditing;
      mModal = modal;
   }

   public boolean isFormEditing() {
      return mFormEditing;
   }

   public boolean isModal() {
      return mModal;
   }
}
