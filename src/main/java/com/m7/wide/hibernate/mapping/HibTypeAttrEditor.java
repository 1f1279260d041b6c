/*
 * Supplies every type name from HibernateTypes.getAllTypes as the fixed choices for a type
 * attribute; Arrays.asList returns a fixed-size list view of that array.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;

import java.util.Arrays;
import java.util.Collection;

public class HibTypeAttrEditor extends DefaultAttrEditor
{
 public HibTypeAttrEditor(DocumentElement elem, TagAttribute ta)
 {
  super(elem, ta);
 }

 public Collection getEnumeration() 
 {
  return Arrays.asList(HibernateTypes.getAllTypes());
 }
}
