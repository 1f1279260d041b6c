// Stand-in for the host IDE framework: the element of one markup tag.
package com.m7.wide.mldoc;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TagElem extends DocumentElement
{
   TagDefinition mTagDef; // set by the document that creates the tag
   private Map mAttributes = new LinkedHashMap();
   private int mModelOffset;

   public TagElem(Document doc) {
      super(doc);
   }

   public TagDefinition getTagDefinition() {
      return mTagDef;
   }

   public AttributeValue getAttributeValue(String name) {
      return (AttributeValue)mAttributes.get(name);
   }

   // A null value removes the attribute.
   public void setAttributeValue(String name, AttributeValue value) {
      if (value == null)
         mAttributes.remove(name);
      else
         mAttributes.put(name, value);
   }

   public Map getAttributeValues() {
      return new LinkedHashMap(mAttributes);
   }

   public void setAttributeValues(Map values) {
      for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         setAttributeValue((String)entry.getKey(), (AttributeValue)entry.getValue());
      }
   }

   public void replaceAttributeValues(Map values) {
      mAttributes.clear();
      setAttributeValues(values);
   }

   // A range is the element it covers.
   public Object getRange() {
      return this;
   }

   public int getModelOffset() {
      return mModelOffset;
   }

   public void setModelOffset(int offset) {
      mModelOffset = offset;
   }

   void write(StringBuilder sb) {
      String name = mTagDef.getName();
      sb.append('<').append(name);
      for (Iterator it = mAttributes.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         String value = ((AttributeValue)entry.getValue()).getString();
         if (value != null)
            sb.append(' ').append(entry.getKey()).append("=\"").append(TextElem.escape(value, true)).append('"');
      }
      if (getChildren().isEmpty())
         sb.append("/>");
      else {
         sb.append('>');
         super.write(sb);
         sb.append("</").append(name).append('>');
      }
   }

   // The tag as the document writes it.
   public String toString() {
      StringBuilder sb = new StringBuilder();
      write(sb);
      return sb.toString();
   }

   public Object clone() {
      TagElem copy = (TagElem)super.clone();
      copy.mAttributes = new LinkedHashMap();
      for (Iterator it = mAttributes.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         copy.mAttributes.put(entry.getKey(), new AttributeValue(((AttributeValue)entry.getValue()).getString()));
      }
      return copy;
   }
}
