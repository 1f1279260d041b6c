/*
 * Models a collection property tag (set, map, bag, list or array) in a mapping document. Most
 * relationship questions are passed on to its first CollectionElementElem child, and when there is
 * no such child they answer false or null. The table name comes from the "table" attribute, with a
 * fallback default that depends on the kind of collection element. Validation adds a message when
 * no "key" child tag exists, then runs the inherited checks.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.ElementMessage;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.orm.mapping.DbTableElem;
import com.m7.wide.orm.mapping.EntityRefPropertyElem;

import java.util.List;

public class HibCollectionPropertyElem extends EntityRefPropertyElem
 implements DbTableElem
{
 public static final String TABLE_ATTR = "table";
 public static final String SCHEMA_ATTR = "schema";

 public static final String SET_TAG = "set";
 public static final String MAP_TAG = "map";
 public static final String BAG_TAG = "bag";
 public static final String LIST_TAG = "list";
 public static final String ARRAY_TAG = "array";

 public HibCollectionPropertyElem(Document doc)
 {
  super(doc);
 }

 /**
  * Returns the first CollectionElementElem under this tag, or null when there is none; the methods
  * below all start from this call.
  */
 public CollectionElementElem getCollectionElement()
 {
  return (CollectionElementElem)ElementIteratorUtil.getFirstTag(CollectionElementElem.class, this);
 }

 public boolean isOneToMany()
 {
  CollectionElementElem cee = getCollectionElement();
  if (cee == null)
   return false;
  return cee.isOneToMany();
 }

 public boolean isManyToMany()
 {
  CollectionElementElem cee = getCollectionElement();
  if (cee == null)
   return false;
  return cee.isManyToMany();
 }

 /**
  * A collection tag is never a single-valued many-to-one or one-to-one reference, whatever its
  * children hold.
  */
 public boolean isManyToOne()
 {
  return false;
 }

 public boolean isOneToOne()
 {
  return false;
 }

 public String getRefEntityClassName()
 {
  CollectionElementElem cec = getCollectionElement();
  if (cec == null)
   return null;
  return cec.getEntityClassName();
 }

 /**
  * Without a collection element the call does nothing, so the class name cannot be stored until
  * such a child exists.
  */
 public void setRefEntityClassName(String className)
 {
  CollectionElementElem cec = getCollectionElement();
  if (cec == null)
   return;
  cec.setEntityClassName(className);
 }

 public boolean isEntityCollection()
 {
  CollectionElementElem cee = getCollectionElement();
  if (cee == null)
   return false;
  return cee.isEntity();
 }

 public boolean isValueCollection()
 {
  CollectionElementElem cee = getCollectionElement();
  if (cee == null)
   return false;
  return cee.isValue();
 }

 public String getBeanPropertyAttrName()
 {
  return HibEntityPropertyElem.NAME_ATTR;
 }

 /**
  * Return table name.
  *
  * @param considerDefault if <CODE>true</CODE>, consider default table name.
  *
  * @return table name.
  */


 public String getTableName(boolean considerDefault)
 {
  String name = ElementUtil.getFixedAttrValue(this, TABLE_ATTR);
  // An explicit "table" attribute always wins; the default is consulted only when the attribute is
  // absent and considerDefault is true.
  if ((name == null) && considerDefault)
   name = getDefaultTableName();
  return name;
 }

 public String getDefaultTableName()
 {
  String tableName = null;
  CollectionElementElem collElem = getCollectionElement();
  // One-to-many uses the referenced entity's table, many-to-many gives null, and any other element
  // kind uses the bean property name; with no collection element the result is null.
  if (collElem != null)
  {
   if (collElem.isOneToMany())
   {
    // OneToMany.
    // Use table name from referenced entity.
    tableName = getRefEntityTableName();
   }
   else if (!collElem.isManyToMany())
   {
    tableName = this.getBeanPropertyName();
   }
  }
  return tableName;
 }

 /**
  * Set table name.
  *
  * @param table table name.
  */


 public void setTableName(String table)
 {
  // Passing null removes the attribute instead of storing an empty value.
  setAttributeValue(TABLE_ATTR, (table != null) ? new AttributeValue(table) : null);
 }

 /**
  * Return schema.
  *
  * @return schema.
  */


 public String getSchema()
 {
  return ElementUtil.getFixedAttrValue(this, SCHEMA_ATTR);
 }

 /**
  * Set schema.
  *
  * @param schema schema name.
  */


 public void setSchema(String schema)
 {
  setAttributeValue(SCHEMA_ATTR, (schema != null) ? new AttributeValue(schema) : null);
 }

    @Override
    public void validate(List errors) {
        // Looks for a child tag named "key"; the message carries this tag's own name, such as
        // "set", and is raised at the WANNABE_ERROR level before the superclass adds its own
        // messages.
        if (ElementIteratorUtil.getFirstTag("key", this) == null) {
            errors.add(new ElementMessage(this,
                    HibernateResourceUtil.getInstance().getMessage(
                    ResourceKeys.mappingBaseName(),"errors.missingKeyTag",
                    this.getTagDefinition().getName()),
                    ElementMessage.WANNABE_ERROR)
                );
        }
        super.validate(errors);
    }
}
