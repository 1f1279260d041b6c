// Stand-in for the host IDE framework: a form pane that edits the one tag at a tag path.
package com.m7.wide.doceditor.form;

import com.m7.wide.doceditor.EditorPane;
import com.m7.wide.mldoc.Document;

public abstract class MonoTagFormPane extends EditorPane
{
   final Class mTagElemClass;
   final String mTagPath;

   public MonoTagFormPane(Document doc, Class tagElemClass, String tagPath) {
      super(doc);
      mTagElemClass = tagElemClass;
      mTagPath = tagPath;
   }

   protected abstract String getFormTitle();
}
