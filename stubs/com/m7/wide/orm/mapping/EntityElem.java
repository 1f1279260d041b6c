// Stand-in for the host IDE framework: the entity (class) tag of a mapping document.
package com.m7.wide.orm.mapping;

import com.m7.wide.jwebapp.beandoc.BeanElem;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class EntityElem extends BeanElem implements DbTableElem
{
   public EntityElem(Document doc) {
      super(doc);
   }

   public abstract boolean isPropertyAccess();

   public abstract void setPropertyAccess(boolean isPropertyAccess);

   public abstract String getClassAttrName();

   public abstract String getTableAttrName();

   public abstract String getSchemaAttrName();

   public abstract EntityPropertyElem getPkProperty();

   // The property tags directly under this tag, in document order.
   public List getBeanProperties() {
      List props = new ArrayList();
      for (Iterator it = getChildren().iterator(); it.hasNext();) {
         Object child = it.next();
         if (child instanceof EntityPropertyElem)
            props.add(child);
      }
      return props;
   }

   public String getBeanClassName() {
      String name = ElementUtil.getFixedAttrValue(this, getClassAttrName());
      return ((MappingDoc)getDocument()).qualifyClassName(name);
   }

   public void setBeanClassName(String className) {
      String name = ((MappingDoc)getDocument()).simplifyClassName(className);
      setAttributeValue(getClassAttrName(), name != null ? new AttributeValue(name) : null);
   }

   // The default table name is the unqualified class name.
   public String getTableName(boolean considerDefault) {
      String name = ElementUtil.getFixedAttrValue(this, getTableAttrName());
      if (name == null && considerDefault) {
         name = getBeanClassName();
         if (name != null)
            name = name.substring(name.lastIndexOf('.') + 1);
      }
      return name;
   }

   public String getSchema() {
      return ElementUtil.getFixedAttrValue(this, getSchemaAttrName());
   }
}
