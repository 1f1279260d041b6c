/*
 * Models a single-valued reference tag, told apart as many-to-one or one-to-one by its tag
 * definition name. The referenced class is stored in the "class" attribute in the document's
 * simplified form and read back qualified through MappingDoc. Validation and artifact collection
 * both work from that qualified name and skip reference handling when it is null.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.orm.artifacts.EntityArtifactUtil;
import com.m7.wide.orm.mapping.EntityRefPropertyElem;
import com.m7.wide.orm.mapping.MappingDoc;
import com.m7.wide.project.artifact.collectors.ArtifactCollectionMgr;
import com.m7.wide.project.artifact.collectors.IArtifactCollectionMgr;

import java.util.List;

public class HibEntityRefPropertyElem extends EntityRefPropertyElem
{
 public static final String MANY_TO_ONE_TAG = "many-to-one";
 public static final String ONE_TO_ONE_TAG = "one-to-one";
 public static final String CLASS_ATTR = "class";

 public HibEntityRefPropertyElem(Document doc)
 {
  super(doc);
 }

 public boolean isManyToOne()
 {
  return getTagDefinition().getName().equals(MANY_TO_ONE_TAG);
 }

 public boolean isOneToOne()
 {
  return getTagDefinition().getName().equals(ONE_TO_ONE_TAG);
 }

 /**
  * Single-valued references never report a collection relationship.
  */
 public boolean isOneToMany()
 {
  return false;
 }

 public boolean isManyToMany()
 {
  return false;
 }

 public String getRefEntityClassName()
 {
  // Any tag name other than the two reference tags yields null.
  if (isManyToOne() || isOneToOne())
  {
   String name = ElementUtil.getFixedAttrValue(this, CLASS_ATTR);
   return ((MappingDoc)getDocument()).qualifyClassName(name);
  }
  return null;
 }

 public void setRefEntityClassName(String className)
 {
  assert isManyToOne() || isOneToOne();
  // The name is simplified through the mapping document before storing, and reading it back
  // qualifies it again; null removes the attribute.
  className = ((MappingDoc)getDocument()).simplifyClassName(className);
  AttributeValue av = (className != null) ? new AttributeValue(className) : null;
  setAttributeValue(CLASS_ATTR, av);
 }

 public String getBeanPropertyAttrName()
 {
  return HibEntityPropertyElem.NAME_ATTR;
 }

 public void validate(List errors)
 {
  String entityClassName = getRefEntityClassName();
  if (entityClassName != null)
   EntityArtifactUtil.validateEntityRef(this, entityClassName, errors);
  super.validate(errors);
 }

 public void collectArtifacts(IArtifactCollectionMgr mgr)
 {
  // The inherited artifacts are collected first; the entity reference is then recorded with the
  // source range of the "class" attribute.
  super.collectArtifacts(mgr);
  String entityClassName = getRefEntityClassName();
  if (entityClassName != null)
  {
   EntityArtifactUtil.collectEntityRef(entityClassName, 
                                       ArtifactCollectionMgr.getSrcRange(this, CLASS_ATTR),
                                       mgr);
  }
 }
}
