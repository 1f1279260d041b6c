/*
 * Java-type attribute editor for class names that a mapping document may store in short form.
 * Before the base editor uses the name, it is qualified through the document's qualifyClassName. A
 * name picked in the custom editor is shortened through simplifyClassName before being returned,
 * so the attribute keeps the short form.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.jwebapp.attredit.JavaTypeAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;

public class PartialClassNameAttrEditor extends JavaTypeAttrEditor
{
  public PartialClassNameAttrEditor(DocumentElement elem, TagAttribute ta)
  {
    super(elem, ta);
  }

  protected String getClassName()
  {
    String name = super.getClassName();
    if (name != null)
    {
      // The element must belong to a HibMappingDoc, because both methods cast its document to that
      // type.
      HibMappingDoc document = (HibMappingDoc) getElement().getDocument();
      name = document.qualifyClassName(name);
    }

    return name;
  }

  public AttributeValue customEdit()
  {
    AttributeValue av = super.customEdit();
    if (av != null)
    {
      HibMappingDoc document = (HibMappingDoc) getElement().getDocument();
      String fullName = av.getString();
      av.set(document.simplifyClassName(fullName));
    }
    return av;
  }
}
