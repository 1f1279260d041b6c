// Stand-in for the host IDE framework: an editor for an attribute that names a bean property.
package com.m7.wide.jwebapp.beandoc;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.webapp.ValueReference;

public class BeanPropertyAttrEditor extends DefaultAttrEditor
{
   public BeanPropertyAttrEditor(DocumentElement elem, TagAttribute ta) {
      super(elem, ta);
   }

   // The reference to the bean whose properties are offered, or null.
   public ValueReference getFieldValueRef() {
      throw new UnsupportedOperationException("J20");
   }
}
