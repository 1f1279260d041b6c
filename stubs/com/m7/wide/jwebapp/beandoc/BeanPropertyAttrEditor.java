// Stand-in for the host IDE framework: an editor for an attribute that names a bean property.
package com.m7.wide.jwebapp.beandoc;

import com.m7.wide.doceditor.DocEditorUtil;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.webapp.DataType;
import com.m7.wide.webapp.ValueReference;

public class BeanPropertyAttrEditor extends DefaultAttrEditor
{
   public BeanPropertyAttrEditor(DocumentElement elem, TagAttribute ta) {
      super(elem, ta);
   }

   // The bean of the nearest enclosing bean tag, or null.
   public ValueReference getFieldValueRef() {
      BeanElem bean = (BeanElem) DocEditorUtil.getTagParent(getElement(), BeanElem.class);
      return bean != null ? new ValueReference(new DataType.Field(bean.getBeanClassName(), bean.getDataType())) : null;
   }
}
