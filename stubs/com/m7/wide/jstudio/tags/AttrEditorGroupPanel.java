// Stand-in for the host IDE framework: a titled group of attribute editors in a tag editor.
package com.m7.wide.jstudio.tags;

import com.m7.swing.GridPanel;
import com.m7.wide.tagedit.AttrEditor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttrEditorGroupPanel extends GridPanel
{
   final List mEditors = new ArrayList();
   // The place of each editor's field, filled by createFields.
   private final List mFields = new ArrayList();

   // Label and editor columns. The plug-in always passes null, false, false second to fourth; the stand-in
   // shows the group the same way whatever those, the editing flags and the help id are.
   public AttrEditorGroupPanel(String title, Object arg2, boolean arg3, boolean arg4,
                               boolean formEditing, boolean modal, String helpId) {
      super(2);
      setBorder(BorderFactory.createTitledBorder(title));
   }

   // A row with the label and the place of the editor's field.
   public void addAttrEditor(AttrEditor editor, String label) {
      mEditors.add(editor);
      add(new JLabel(label));
      mFields.add(add(new JPanel(new BorderLayout())));
   }

   // The tag editor shows the fields once it has set their editors up.
   void createFields() {
      for (int i = 0; i < mEditors.size(); i++) {
         ((JPanel) mFields.get(i)).add(((DefaultAttrEditor) mEditors.get(i)).createComponent());
      }
   }

   public void addComponent(JComponent comp) {
      addComponent(comp, true);
   }

   // A full-width component takes a row of its own.
   public void addComponent(JComponent comp, boolean fullWidth) {
      add(comp, fullWidth ? getColumns() : 1);
   }
}
