// Stand-in for the host IDE framework: a titled group of attribute editors in a tag editor.
package com.m7.wide.jstudio.tags;

import com.m7.swing.GridPanel;
import com.m7.wide.tagedit.AttrEditor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class AttrEditorGroupPanel extends GridPanel
{
   // Label and editor columns. The plug-in always passes null, false, false second to fourth; those, the
   // editing flags and the help id concern how the attribute editors are shown (J19).
   public AttrEditorGroupPanel(String title, Object arg2, boolean arg3, boolean arg4,
                               boolean formEditing, boolean modal, String helpId) {
      super(2);
      setBorder(BorderFactory.createTitledBorder(title));
   }

   public void addAttrEditor(AttrEditor editor, String label) {
      throw new UnsupportedOperationException("J19");
   }

   public void addComponent(JComponent comp) {
      addComponent(comp, true);
   }

   // A full-width component takes a row of its own.
   public void addComponent(JComponent comp, boolean fullWidth) {
      add(comp, fullWidth ? getColumns() : 1);
   }
}
