// Stand-in for the host IDE framework: edits an attribute of a child tag as if it were the parent's.
package com.m7.wide.jstudio.tags.attredit;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.mldoc.xml.XmlDocumentUtil;

public class TagChildAttrAttrEditor extends DefaultAttrEditor
{
   private final TagElem mChildTag;
   private final String mChildAttrName;

   public TagChildAttrAttrEditor(TagElem parent, TagAttribute ta, TagElem childTag, String childAttrName) {
      super(parent, ta);
      mChildTag = childTag;
      mChildAttrName = childAttrName;
      initValue(null);
   }

   // The parent's first child tag of that name; else a new one (not yet in the parent) with attrName set to attrValue.
   public static TagElem getChildTag(TagElem parent, Object unused, String childTagName, String attrName, String attrValue) {
      TagElem child = ElementIteratorUtil.getFirstTag(childTagName, parent);
      if (child == null) {
         child = parent.getDocument().createTagElement(null, childTagName);
         if (attrName != null) {
            child.setAttributeValue(attrName, new AttributeValue(attrValue));
         }
      }
      return child;
   }

   // The value shown is the child's attribute, whatever the parent holds.
   public void initValue(AttributeValue value) {
      setValue(mChildTag.getAttributeValue(mChildAttrName));
   }

   // The value goes into the child's attribute; a new child joins the parent where the DTD orders it.
   protected void store() {
      mChildTag.setAttributeValue(mChildAttrName, getValue());
      TagElem parent = (TagElem) getElement();
      if (!parent.getChildren().contains(mChildTag)) {
         XmlDocumentUtil.insertTag(mChildTag, parent, null);
      }
   }
}
