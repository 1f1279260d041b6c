/*
 * Attribute editor for a mapping tag's property name that offers the fields of the referenced bean
 * type as choices, filtered by the tag being edited. getEnumeration resolves the field's value
 * reference to a data type, and getPropertyNames applies the per-tag filter.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.util.TypeUtil;
import com.m7.wide.jwebapp.beandoc.BeanPropertyAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.webapp.DataType;
import com.m7.wide.webapp.ValueReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MappingPropNameAttrEditor extends BeanPropertyAttrEditor
{
  public MappingPropNameAttrEditor(DocumentElement elem, TagAttribute ta)
  {
    super(elem, ta);
  }


  /**
   * For "id", only string, numeric and date fields are kept. For "set", "map", "bag", "list" and
   * "array", only enumerable fields are kept. For "many-to-one" and "one-to-one", primitive and
   * "java."-prefixed types are dropped. Any other tag keeps every field. For example, under
   * "many-to-one" a java.lang.String field is skipped and a field typed Customer is kept. A type
   * with no fields returns the shared immutable empty list.
   */
  public static List getPropertyNames(DataType dt, String tagName)
  {
    List fields = dt.getFields();
    if (fields.isEmpty())
      return Collections.EMPTY_LIST;

    List props = new ArrayList(fields.size());

    Iterator iter = fields.iterator();
    while (iter.hasNext()) {
      DataType.Field field = (DataType.Field) iter.next();
      DataType fieldType = field.getType();

      // Which properties make sense for a given Hibernate tag?.
      if (tagName.equals(TagNames.ID)) {
        if (!fieldType.isString() && !fieldType.isNumeric() && !fieldType.isDate())
          continue;
      }
      else if (tagName.equals("set") || tagName.equals("map") ||
               tagName.equals("bag") || tagName.equals("list") ||
               tagName.equals("array"))
      {
        if (!fieldType.isEnumerable())
          continue;
      }
      else if (tagName.equals("many-to-one") || tagName.equals("one-to-one")) {
        // Primitive properties make no sense for many-to-one and one-to-one.
        String typeName = fieldType.getName();
        if (TypeUtil.isPrimitive(typeName) || typeName.startsWith("java.")) {
          continue;
        }
      }

      props.add(field.getName());
    }

    return props;
  }


  // Prevent any modification of a property name after an initial value has
  // been provided.

  public void initValue(AttributeValue av)
  {
    super.initValue(av);

    // The field is disabled only when a non-null initial value arrives during modal editing; a
    // null value leaves it editable.
    if (av != null) {
      if (isModalEditing())
        setEnabled(false);
    }
  }


  public Collection getEnumeration()
  {
    ValueReference valRef = getFieldValueRef();
    // Without a value reference there is no bean type to inspect, so no choices are offered.
    if (valRef == null)
      return null;

    return getPropertyNames(valRef.getVariable().getType(), getElement().getTagDefinition().getName());
  }

}
