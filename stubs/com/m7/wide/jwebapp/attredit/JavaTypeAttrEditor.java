// Stand-in for the host IDE framework: an editor for an attribute that names a Java class.
package com.m7.wide.jwebapp.attredit;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagAttribute;

public class JavaTypeAttrEditor extends DefaultAttrEditor
{
   public JavaTypeAttrEditor(DocumentElement elem, TagAttribute ta) {
      super(elem, ta);
   }

   // The class name the value holds literally, or null.
   protected String getClassName() {
      return ElementUtil.getFixedAttrValue(getElement(), getValue());
   }

   // Lets the user choose a class of the web app.
   public AttributeValue customEdit() {
      throw new UnsupportedOperationException("J20");
   }
}
