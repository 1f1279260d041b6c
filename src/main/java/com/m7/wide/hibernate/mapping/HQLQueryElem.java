package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.orm.mapping.QueryElem;

/**
 * Hibernate HQL query
 */
public class HQLQueryElem extends QueryElem
{
 public static final String TAG_NAME = "query";

 public static final String NAME_ATTR = "name";

 public HQLQueryElem(Document doc)
 {
  super(doc);
 }

 /**
  * Return name of query.
  * 
  * @return name of query.
  */


 public String getQueryName()
 {
  return ElementUtil.getFixedAttrValue(this, NAME_ATTR);
 }

 /**
  * Set name of query.
  * 
  * @param name name of query.
  */


 public void setQueryName(String name)
 {
  // A null name gives a null AttributeValue, so the name attribute is not set to the text "null".
  AttributeValue av = (name != null) ? new AttributeValue(name) : null;
  setAttributeValue(NAME_ATTR, av);
 }

 /**
  * Return query.
  * 
  * @return query.
  */


 public String getQueryString()
 {
  // The HQL is the tag's body text, not an attribute.
  return ElementUtil.getTagText(this);
 }

 /**
  * Set query.
  * 
  * @param query query.
  */


 public void setQueryString(String query)
 {
  ElementUtil.setTagText(this, query);
 }
}
