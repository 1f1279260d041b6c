// Stand-in for the host IDE framework: a property tag of an entity.
package com.m7.wide.orm.mapping;

import com.m7.wide.jwebapp.beandoc.BeanPropertyElem;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;

public abstract class EntityPropertyElem extends BeanPropertyElem
{
   public EntityPropertyElem(Document doc) {
      super(doc);
   }

   // The attribute that holds the bean property name.
   public abstract String getBeanPropertyAttrName();

   public String getBeanPropertyName() {
      return ElementUtil.getFixedAttrValue(this, getBeanPropertyAttrName());
   }

   public void setBeanPropertyName(String name) {
      setAttributeValue(getBeanPropertyAttrName(), name != null ? new AttributeValue(name) : null);
   }
}
