// Stand-in for the host IDE framework: the default editor for one attribute of a tag.
package com.m7.wide.jstudio.tags;

import com.m7.swing.RowPanel;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.TagEditor;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collection;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DefaultAttrEditor implements AttrEditor
{
   private final DocumentElement mElement;
   private final TagAttribute mAttribute;
   private AttributeValue mValue;
   private String mDefaultValue;
   private boolean mEnabled = true;
   private String mRenderingType;
   // The tag editor this editor is a field of; null for a stand-alone editor.
   DefaultTagEditor mTagEditor;

   public DefaultAttrEditor(DocumentElement elem, TagAttribute ta) {
      mElement = elem;
      mAttribute = ta;
   }

   public DocumentElement getElement() {
      return mElement;
   }

   public TagAttribute getAttribute() {
      return mAttribute;
   }

   public TagEditor getTagEditor() {
      return mTagEditor;
   }

   public AttributeValue getValue() {
      return mValue;
   }

   public void setValue(AttributeValue value) {
      mValue = value;
   }

   // Shows the element's value when the editor is set up.
   public void initValue(AttributeValue value) {
      setValue(value);
   }

   // The user changed the value: a field tells its tag editor, a stand-alone editor sets the attribute.
   protected void attrChanged() {
      if (mTagEditor != null) {
         mTagEditor.fieldChanged(this);
      }
      else {
         ((TagElem) mElement).setAttributeValue(mAttribute.getName(), mValue);
      }
   }

   public boolean isModalEditing() {
      return mTagEditor != null && mTagEditor.isModal();
   }

   public void setDefaultValue(String value) {
      mDefaultValue = value;
   }

   public void setEnabled(boolean enabled) {
      mEnabled = enabled;
   }

   public void setRenderingType(String type) {
      mRenderingType = type;
   }

   // The values to choose from; the base's attribute is free.
   public Collection getEnumeration() {
      return null;
   }

   // Values offered while typing; the base offers none.
   public Collection getCodeAssistEnum() {
      return null;
   }

   public boolean hasCustomEditor() {
      return false;
   }

   public boolean isNavigable() {
      return false;
   }

   public AttributeValue customEdit() {
      throw new UnsupportedOperationException("J20");
   }

   public void navigateAttr() {
      throw new UnsupportedOperationException("J20");
   }

   // The field of the value: a combo box of the enumeration (or of the code assist values, editable), else a
   // text field; with buttons for the custom editor and to navigate when the editor has them.
   JComponent createComponent() {
      Collection values = getEnumeration();
      Collection assist = values != null ? values : getCodeAssistEnum();
      String text = mValue != null ? mValue.getString() : "";
      JComponent field;
      if (assist != null) {
         JComboBox combo = new JComboBox(new TreeSet(assist).toArray());
         combo.setEditable(values == null);
         combo.setSelectedItem(text);
         combo.addActionListener(e -> commit((String) combo.getSelectedItem()));
         field = combo;
      }
      else {
         JTextField textField = new JTextField(text);
         textField.addActionListener(e -> commit(textField.getText()));
         textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
               commit(textField.getText());
            }
         });
         field = textField;
      }
      field.setEnabled(mEnabled);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(field, BorderLayout.CENTER);
      RowPanel buttons = new RowPanel(2);
      if (hasCustomEditor()) {
         JButton edit = new JButton("...");
         edit.addActionListener(e -> {
            AttributeValue value = customEdit();
            if (value != null) {
               commit(value.getString());
            }
         });
         buttons.add(edit);
      }
      if (isNavigable()) {
         JButton go = new JButton("Go to");
         go.addActionListener(e -> navigateAttr());
         buttons.add(go);
      }
      panel.add(buttons, BorderLayout.EAST);
      return panel;
   }

   // An empty text removes the attribute; an unchanged value does nothing.
   private void commit(String text) {
      String value = text == null || text.isEmpty() ? null : text;
      if (!Objects.equals(value, mValue != null ? mValue.getString() : null)) {
         setValue(value != null ? new AttributeValue(value) : null);
         attrChanged();
      }
   }
}
