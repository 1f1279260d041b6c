// Stand-in for the host IDE framework: an editor for one tag and its attributes.
package com.m7.wide.tagedit;

import com.m7.wide.mldoc.DocumentElement;

import javax.swing.JPanel;

public interface TagEditor
{
   DocumentElement getElement();

   AttrEditor getAttrEditor(String attrName);

   // Puts the event's fragment in place of the tag in the document and tells the document editor.
   void fireTagEditorEvent(TagEditorEvent event);

   JPanel getModifyPanel(Object parent, boolean modal, boolean formEditing);
}
