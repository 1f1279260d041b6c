// Stand-in for the host IDE framework: a form pane with a tag outline (master) and the selected tag's editor (details).
package com.m7.wide.doceditor.form;

import com.m7.wide.doceditor.EditorPane;
import com.m7.wide.docoutline.OutlineMetaData;
import com.m7.wide.mldoc.Document;

public abstract class MasterDetailsPane extends EditorPane
{
   public MasterDetailsPane(Document doc) {
      super(doc);
   }

   protected abstract String getFormTitle();

   protected abstract String getMasterTitle();

   protected abstract String getMasterDescription();

   // Which tags the master outline lists and can add.
   protected abstract OutlineMetaData computeOutlineMetaData();

   protected abstract boolean wantsAddTagsButtons();
}
