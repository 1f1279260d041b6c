// Stand-in for the host IDE framework: an editor for one tag and its attributes.
package com.m7.wide.tagedit;

import com.m7.wide.mldoc.DocumentElement;

import javax.swing.JPanel;

public interface TagEditor
{
   DocumentElement getElement();

   AttrEditor getAttrEditor(String attrName);

   // Tells the listeners (the document editor) to put the event's fragment in place of the tag.
   void fireTagEditorEvent(TagEditorEvent event);

   JPanel getModifyPanel(Object parent, boolean modal, boolean formEditing);
}
