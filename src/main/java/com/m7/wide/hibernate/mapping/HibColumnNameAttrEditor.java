/*
 * Edits the column-name attribute of a mapping tag and, when its value changes, copies matching
 * column metadata onto the tag and into the sibling attribute editors. Custom state, initial value
 * and change handling all go through a ColumnAttrAttrEditor.Helper bound to the "name" attribute.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.orm.mapping.ColumnNameAttrEditor;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.TagEditor;

import java.util.Iterator;
import java.util.Map;

public class HibColumnNameAttrEditor extends ColumnNameAttrEditor
{
 public HibColumnNameAttrEditor(DocumentElement elem, TagAttribute ta)
 {
  super(elem, ta);
  // For simple properties the shown default is the bean property name.
  if (elem instanceof SimplePropertyElem)
   setDefaultValue(((SimplePropertyElem)elem).getBeanPropertyName());
 }

 /**
  * Return whether the value is custom set.
  * 
  * @return custom flag.
  */


 public boolean isCustom()
 {
  return new ColumnAttrAttrEditor.Helper(this, "name").isCustom();
 }

 public void initValue(AttributeValue av)
 {
  new ColumnAttrAttrEditor.Helper(this, "name").initValue(av);
 }

 protected void attrChanged()
 {
  // When the helper's attrChanged returns true, nothing else here runs, not even the inherited
  // attrChanged.
  if (!(new ColumnAttrAttrEditor.Helper(this, "name").
        attrChanged(getDbHelper())))
  {
   // Column metadata is copied only when not in table editing; the inherited handling still runs
   // either way.
   if (!isTableEditing())
   {
    TagElem tag = (TagElem)getElement();
    Map colAttrMap = HibAttrEditorUtil.getColumnAttributes(tag, getDbHelper());
    if (!colAttrMap.isEmpty())
    {
     // Values are written to the tag first, then pushed into each attribute editor that exists, so
     // open editors show them; attributes without an editor change only on the tag.
     tag.setAttributeValues(colAttrMap);
     TagEditor tagEditor = getTagEditor();
     Iterator iter = colAttrMap.entrySet().iterator();
     while(iter.hasNext())
     {
      Map.Entry entry = (Map.Entry)iter.next();
      AttrEditor ae = tagEditor.getAttrEditor((String)entry.getKey());
      if (ae != null)
       ae.setValue((AttributeValue)entry.getValue());
     }
    }
   }
   super.attrChanged();
  }
 }
}
