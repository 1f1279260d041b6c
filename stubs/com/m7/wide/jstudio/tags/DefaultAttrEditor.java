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

   // The user changed the value: a field tells its tag editor, a stand-alone editor stores it.
   protected void attrChanged() {
      if (mTagEditor != null) {
         mTagEditor.fieldChanged(this);
      }
      else {
         store();
      }
   }

   // Writes the value into the element's attribute.
   protected void store() {
      ((TagElem) mElement).setAttributeValue(mAttribute.getName(), mValue);
   }

   public boolean isModalEditing() {
      return mTagEditor != null && mTagEditor.isModal();
   }

   public void setDefaultValue(String value) {
      mDefaultValue = value;
   }

   // The value that holds while the attribute is absent; the field shows it then.
   public String getDefaultValue() {
      return mDefaultValue;
   }

   public void setEnabled(boolean enabled) {
      mEnabled = enabled;
   }

   public void setRenderingType(String type) {
      mRenderingType = type;
   }

   // The values to choose from: those the DTD allows, else null.
   public Collection getEnumeration() {
      return mAttribute.getEnumeration();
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

   // The value the user chose in the editor's own dialog, null when cancelled; the base has none.
   public AttributeValue customEdit() {
      return null;
   }

   // The base's value leads nowhere.
   public void navigateAttr() {
   }

   // The field of the value (or of the default while there is none): an editable combo box of the enumeration
   // or else the code assist values, else a text field; with buttons for the custom editor and to navigate
   // when the editor has them.
   JComponent createComponent() {
      Collection assist = getEnumeration();
      if (assist == null) {
         assist = getCodeAssistEnum();
      }
      String text = mValue != null ? mValue.getString() : mDefaultValue != null ? mDefaultValue : "";
      JComponent field;
      if (assist != null) {
         JComboBox combo = new JComboBox(new TreeSet(assist).toArray());
         combo.setEditable(true);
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

   // An empty text removes the attribute; an unchanged value (or the default while there is none) does nothing.
   private void commit(String text) {
      String value = text == null || text.isEmpty() || mValue == null && text.equals(mDefaultValue) ? null : text;
      if (!Objects.equals(value, mValue != null ? mValue.getString() : null)) {
         setValue(value != null ? new AttributeValue(value) : null);
         attrChanged();
      }
   }
}
