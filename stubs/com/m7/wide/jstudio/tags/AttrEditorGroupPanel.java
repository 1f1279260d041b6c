// Stand-in for the host IDE framework: a titled group of attribute editors in a tag editor.
package com.m7.wide.jstudio.tags;

import com.m7.swing.GridPanel;
import com.m7.wide.tagedit.AttrEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class AttrEditorGroupPanel extends GridPanel
{
   final List mEditors = new ArrayList();

   // Label and editor columns. The plug-in always passes null, false, false second to fourth; the stand-in
   // shows the group the same way whatever those, the editing flags and the help id are.
   public AttrEditorGroupPanel(String title, Object arg2, boolean arg3, boolean arg4,
                               boolean formEditing, boolean modal, String helpId) {
      super(2);
      setBorder(BorderFactory.createTitledBorder(title));
   }

   // A row with the label and the editor's field.
   public void addAttrEditor(AttrEditor editor, String label) {
      mEditors.add(editor);
      add(new JLabel(label));
      add(((DefaultAttrEditor) editor).createComponent());
   }

   public void addComponent(JComponent comp) {
      addComponent(comp, true);
   }

   // A full-width component takes a row of its own.
   public void addComponent(JComponent comp, boolean fullWidth) {
      add(comp, fullWidth ? getColumns() : 1);
   }
}
