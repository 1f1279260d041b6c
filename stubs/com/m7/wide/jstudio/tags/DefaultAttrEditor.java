// Stand-in for the host IDE framework: the default editor for one attribute of a tag.
package com.m7.wide.jstudio.tags;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.TagEditor;

import java.util.Collection;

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

   public Collection getEnumeration() {
      throw new UnsupportedOperationException("J20");
   }

   public AttributeValue customEdit() {
      throw new UnsupportedOperationException("J20");
   }

   public void navigateAttr() {
      throw new UnsupportedOperationException("J20");
   }
}
