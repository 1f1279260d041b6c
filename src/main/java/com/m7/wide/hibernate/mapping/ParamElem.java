/*
 * Element for a param tag: its name is held in the "name" attribute, and its value is the tag's
 * body text rather than an attribute. Passing a null name sends null to setAttributeValue.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagElem;

public class ParamElem extends TagElem {
  public static final String TAG_NAME = "param";

  private static final String NAME_ATTR = "name";


  public ParamElem(Document doc)
  {
    super(doc);
  }


  public String getParamName()
  {
    return ElementUtil.getFixedAttrValue(this, NAME_ATTR);
  }


  public void setParamName(String name)
  {
    setAttributeValue(NAME_ATTR, name != null ? new AttributeValue(name) : null);
  }

  
  public String getParamValue()
  {
    return ElementUtil.getTagText(this);
  }
  

  public void setParamValue(String value)
  {
    ElementUtil.setTagText(this, value);
  }
}
