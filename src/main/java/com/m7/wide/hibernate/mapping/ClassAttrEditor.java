package com.m7.wide.hibernate.mapping;

import com.m7.wide.doceditor.DocEditorUtil;
import com.m7.wide.jwebapp.beandoc.BeanElem;
import com.m7.wide.jwebapp.beandoc.BeanPropertyElem;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.webapp.DataType;

public class ClassAttrEditor extends PartialClassNameAttrEditor
{

  public ClassAttrEditor(DocumentElement elem, TagAttribute ta)
  {
    super(elem, ta);

    // If not in a bean property, we're done.
    if (!(elem instanceof BeanPropertyElem))
    {
      return;
    }

    // If we're in a bean property that needs to be initialized, initialize it based on the parent bean's type.
    String propName = ((BeanPropertyElem) elem).getBeanPropertyName();
    if (propName == null)
    {
      return;
    }

    // The default comes from the enclosing bean tag's data type, so with no bean ancestor no
    // default is set.
    BeanElem beanTag = (BeanElem) DocEditorUtil.getTagParent(elem, BeanElem.class);
    if (beanTag == null)
    {
      return;
    }

    DataType.Field field = beanTag.getDataType().getField(propName);
    // If the bean type has no field with this property's name, the attribute keeps no default.
    if (field != null)
    {
      HibMappingDoc document = (HibMappingDoc) getElement().getDocument();
      // The field's declared type name goes through the document's simplifyClassName before it
      // becomes the default.
      String name = document.simplifyClassName(field.getType().getName());
      setDefaultValue(name);
    }
  }

}
