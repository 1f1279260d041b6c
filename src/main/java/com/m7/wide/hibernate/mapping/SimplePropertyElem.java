/*
 * Element for a property tag that reads and writes its Hibernate type name through the "type"
 * attribute; passing null to the setter sends null to setAttributeValue.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;

public class SimplePropertyElem extends HibEntityPropertyElem
{
  public static final String TAG_NAME = "property";

  private static final String TYPE_ATTR = "type";

  public SimplePropertyElem(Document doc)
  {
    super(doc);
  }

  public String getHibernateType()
  {
    return ElementUtil.getFixedAttrValue(this, TYPE_ATTR);
  }

  public void setHibernateType(String type)
  {
    setAttributeValue(TYPE_ATTR, type != null ? new AttributeValue(type) : null);
  }

}
