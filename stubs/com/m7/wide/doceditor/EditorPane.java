// Stand-in for the host IDE framework: one pane (tab) of a document editor.
package com.m7.wide.doceditor;

import com.m7.swing.RowPanel;
import com.m7.wide.jstudio.tags.DefaultTagEditor;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.TagEditorFactory;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class EditorPane extends JPanel
{
   private final Document mDocument;
   // Set by the editor that shows the pane.
   MultiPaneEditor mEditor;

   protected EditorPane(Document doc) {
      super(new BorderLayout());
      mDocument = doc;
   }

   public Document getDocument() {
      return mDocument;
   }

   // The pane's tab title.
   public abstract String getTitle();

   // Shows the document's current content.
   protected abstract void refresh();

   // The tag at the slash-separated path of tag names from the root tag, or null.
   protected TagElem findTag(String path) {
      String[] names = path.split("/");
      TagElem tag = mDocument.getContentRootTag();
      if (tag == null || !tag.getTagDefinition().getName().equals(names[0])) {
         return null;
      }
      for (int i = 1; tag != null && i < names.length; i++) {
         tag = ElementIteratorUtil.getFirstTag(names[i], tag);
      }
      return tag;
   }

   // The tag's editor (the one its tag data names) with its actions as buttons above it.
   protected JComponent createTagEditorPanel(TagElem tag) {
      DefaultTagEditor editor = (DefaultTagEditor) TagEditorFactory.createTagEditor(tag);
      editor.setChangeListener(this::documentChanged);
      RowPanel actions = new RowPanel(5);
      for (Iterator it = editor.getActions().iterator(); it.hasNext();) {
         actions.add(new JButton((Action) it.next()));
      }
      JPanel form = editor.getModifyPanel(null, false, true);
      form.add(actions, 0);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(form, BorderLayout.NORTH);
      return panel;
   }

   // Every pane of the editor shows the change, and the host editor has unsaved changes.
   protected void documentChanged() {
      mEditor.documentChanged();
   }
}
