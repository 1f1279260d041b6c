// Stand-in for the host IDE framework: the default editor for one tag, with a field editor per attribute.
package com.m7.wide.jstudio.tags;

import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.AttrEditorFactory;
import com.m7.wide.tagedit.TagEditInfo;
import com.m7.wide.tagedit.TagEditor;
import com.m7.wide.tagedit.TagEditorEvent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DefaultTagEditor implements TagEditor
{
   private DocumentElement mElement;
   private TagEditInfo mEditInfo;
   // Field editors by attribute name, made by initFields.
   final Map mAttrEditors = new LinkedHashMap();
   // Told after an event's fragment went into the document.
   private Runnable mChangeListener;
   // The panel that getModifyPanel gave and the group panels it shows now.
   private JPanel mPanel;
   private final List mGroups = new ArrayList();

   public DefaultTagEditor(DocumentElement elem, TagEditInfo editInfo) {
      mElement = elem;
      mEditInfo = editInfo;
   }

   public DocumentElement getElement() {
      return mElement;
   }

   // Panels that depend on the tag are built again for the new element.
   public void setElement(DocumentElement element) {
      mElement = element;
      if (mPanel != null && isPanelTagDependent()) {
         fillPanel();
      }
   }

   // Whether the panels differ with the tag's content; the base's do not.
   protected boolean isPanelTagDependent() {
      return false;
   }

   public void setChangeListener(Runnable listener) {
      mChangeListener = listener;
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

   // The fragment to insert for the new tag that this editor was made for, null to insert nothing; the base inserts
   // the tag as it is.
   public DocFragmentElem getInsertFragment() {
      return new DocFragmentElem(mElement);
   }

   public AttrEditor getAttrEditor(String attrName) {
      return (AttrEditor) mAttrEditors.get(attrName);
   }

   // A field editor for each attribute of the tag's definition, then for each editor-only field that the tag data
   // line <tag>.fields names; the fields report to this editor, which shows them their values.
   protected void initFields() {
      List attrs = new ArrayList(mElement.getTagDefinition().getAttributes());
      String fields = mElement.getDocument().getMetaData().getTagData(mElement.getTagDefinition().getName() + ".fields");
      if (fields != null) {
         for (String name : fields.split(",")) {
            attrs.add(new TagAttribute(name));
         }
      }
      for (Iterator it = attrs.iterator(); it.hasNext();) {
         TagAttribute ta = (TagAttribute) it.next();
         DefaultAttrEditor editor = (DefaultAttrEditor) createFieldEditor(ta);
         editor.mTagEditor = this;
         editor.initValue(mElement.getAttributeValue(ta.getName()));
         mAttrEditors.put(ta.getName(), editor);
      }
   }

   protected AttrEditor createFieldEditor(TagAttribute ta) {
      return AttrEditorFactory.createAttrEditor((TagElem) mElement, ta);
   }

   // Panels shown below the fields; the base has none.
   protected AttrEditorGroupPanel[] createCustomAttrPanels(String attrType) {
      return new AttrEditorGroupPanel[0];
   }

   protected void fieldChanged(AttrEditor attrEditor) {
      fieldChanged(attrEditor, true);
   }

   // Stores the field's value in its element; fire: whether to send a copy of the tag to replace it at once.
   protected void fieldChanged(AttrEditor attrEditor, boolean fire) {
      ((DefaultAttrEditor) attrEditor).store();
      if (fire) {
         TagEditorEvent event = new TagEditorEvent(this);
         event.setDocFragment(new DocFragmentElem((DocumentElement) mElement.clone()));
         fireTagEditorEvent(event);
      }
   }

   public void fireTagEditorEvent(TagEditorEvent event) {
      TagElem tag = (TagElem) mElement;
      tag.getDocument().getModifier().replace(tag.getRange(), event.getDocFragment());
      if (mChangeListener != null) {
         mChangeListener.run();
      }
   }

   // The fields of the tag's attributes, then the custom panels; just the custom panels when they edit attributes
   // themselves (their editors then report to this editor too, and are shown their element's values).
   public JPanel getModifyPanel(Object parent, boolean modal, boolean formEditing) {
      mEditInfo = new TagEditInfo(formEditing, modal);
      mPanel = new JPanel();
      mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));
      fillPanel();
      return mPanel;
   }

   private void fillPanel() {
      for (Iterator it = mGroups.iterator(); it.hasNext();) {
         mPanel.remove((Component) it.next());
      }
      mGroups.clear();
      mAttrEditors.clear();
      initFields();
      AttrEditorGroupPanel[] custom = createCustomAttrPanels(mElement.getTagDefinition().getName());
      boolean showFields = true;
      for (int i = 0; i < custom.length; i++) {
         for (Iterator it = custom[i].mEditors.iterator(); it.hasNext();) {
            DefaultAttrEditor editor = (DefaultAttrEditor) it.next();
            showFields = false;
            if (editor.mTagEditor == null) {
               editor.mTagEditor = this;
            }
            editor.initValue(editor.getElement().getAttributeValue(editor.getAttribute().getName()));
         }
         custom[i].createFields();
      }
      if (showFields && !mAttrEditors.isEmpty()) {
         AttrEditorGroupPanel fields = new AttrEditorGroupPanel(mElement.getTagDefinition().getDisplayName(),
            null, false, false, isFormEditing(), isModal(), null);
         for (Iterator it = mAttrEditors.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            fields.addAttrEditor((AttrEditor) entry.getValue(), (String) entry.getKey());
         }
         fields.createFields();
         mGroups.add(fields);
      }
      mGroups.addAll(Arrays.asList(custom));
      for (Iterator it = mGroups.iterator(); it.hasNext();) {
         mPanel.add((Component) it.next());
      }
      mPanel.revalidate();
      mPanel.repaint();
   }
}
