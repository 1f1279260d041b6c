// Stand-in for the host IDE framework: a form pane that edits the one tag at a tag path.
package com.m7.wide.doceditor.form;

import com.m7.wide.doceditor.EditorPane;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;

import java.awt.BorderLayout;

import javax.swing.JLabel;

// The form title above the editor of the tag, when the document has a tag of the class at the path.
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

   protected void refresh() {
      removeAll();
      add(new JLabel(getFormTitle()), BorderLayout.NORTH);
      TagElem tag = findTag(mTagPath);
      if (mTagElemClass.isInstance(tag)) {
         add(createTagEditorPanel(tag), BorderLayout.CENTER);
      }
      revalidate();
      repaint();
   }
}
