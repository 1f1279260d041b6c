// Stand-in for the host IDE framework: the default editor for one tag, with a field editor per attribute.
package com.m7.wide.jstudio.tags;

import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.AttrEditorFactory;
import com.m7.wide.tagedit.TagEditInfo;
import com.m7.wide.tagedit.TagEditor;
import com.m7.wide.tagedit.TagEditorEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class DefaultTagEditor implements TagEditor
{
   private DocumentElement mElement;
   private final TagEditInfo mEditInfo;
   // Field editors by attribute name, made by initFields.
   final Map mAttrEditors = new HashMap();

   public DefaultTagEditor(DocumentElement elem, TagEditInfo editInfo) {
      mElement = elem;
      mEditInfo = editInfo;
   }

   public DocumentElement getElement() {
      return mElement;
   }

   public void setElement(DocumentElement element) {
      mElement = element;
   }

   public boolean isFormEditing() {
      return mEditInfo.isFormEditing();
   }

   public boolean isModal() {
      return mEditInfo.isModal();
   }

   public String getHelpId() {
      return ElementUtil.getTagHelpId((TagElem) mElement);
   }

   // The base editor offers no actions of its own.
   public List getActions() {
      return new ArrayList();
   }

   public AttrEditor getAttrEditor(String attrName) {
      return (AttrEditor) mAttrEditors.get(attrName);
   }

   protected void initFields() {
      throw new UnsupportedOperationException("J18");
   }

   protected AttrEditor createFieldEditor(TagAttribute ta) {
      AttrEditor editor = AttrEditorFactory.createAttrEditor((TagElem) mElement, ta);
      if (editor instanceof DefaultAttrEditor) {
         ((DefaultAttrEditor) editor).mTagEditor = this;
      }
      return editor;
   }

   protected void fieldChanged(AttrEditor attrEditor) {
      fieldChanged(attrEditor, true);
   }

   // fire: whether to send the changed tag to the listeners at once.
   protected void fieldChanged(AttrEditor attrEditor, boolean fire) {
      throw new UnsupportedOperationException("J18");
   }

   public void fireTagEditorEvent(TagEditorEvent event) {
      throw new UnsupportedOperationException("J14");
   }

   public JPanel getModifyPanel(Object parent, boolean modal, boolean formEditing) {
      throw new UnsupportedOperationException("J15");
   }
}
