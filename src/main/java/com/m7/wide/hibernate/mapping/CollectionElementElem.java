/*
 * Wraps the child tag of a collection mapping that says what the collection holds. A one-to-many
 * or many-to-many tag points at an entity class, and an element tag holds a value with a Hibernate
 * type. The class name is stored in simplified form and read back qualified, both through the
 * owning mapping document. That qualified name feeds entity-reference validation and artifact
 * collection.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.orm.artifacts.EntityArtifactUtil;
import com.m7.wide.project.artifact.collectors.ArtifactCollectionMgr;
import com.m7.wide.project.artifact.collectors.IArtifactCollectionMgr;

import java.util.List;

public class CollectionElementElem extends TagElem
{
  public static final String ONE_TO_MANY_TAG = "one-to-many";
  public static final String MANY_TO_MANY_TAG = "many-to-many";
  public static final String ELEMENT_TAG = "element";

  public static final String CLASS_ATTR = "class";
  public static final String TYPE_ATTR = "type";

  public CollectionElementElem(Document doc)
  {
    super(doc);
  }

  public boolean isOneToMany()
  {
    // Both cardinality tests go through isEntity, so each is false for an element tag.
    return isEntity() && getTagDefinition().getName().equals(ONE_TO_MANY_TAG);
  }

  public boolean isManyToMany()
  {
    return isEntity() && getTagDefinition().getName().equals(MANY_TO_MANY_TAG);
  }

  /**
   * Returns null for element tags, so a non-null result is what validate and collectArtifacts use
   * as the test for an entity reference.
   */
  public String getEntityClassName()
  {
    if (isEntity())
    {
      String name = ElementUtil.getFixedAttrValue(this, CLASS_ATTR);
      return ((HibMappingDoc) getDocument()).qualifyClassName(name);
    }
    return null;
  }

  /**
   * Expects an entity tag; a null name, or a null result from simplification, sets a null value on
   * the class attribute.
   */
  public void setEntityClassName(String className)
  {
    assert isEntity();
    className = ((HibMappingDoc) getDocument()).simplifyClassName(className);
    AttributeValue av = className != null ? new AttributeValue(className) : null;
    setAttributeValue(CLASS_ATTR, av);
  }

  public String getValueHibernateType()
  {
    if (isValue())
    {
      return ElementUtil.getFixedAttrValue(this, TYPE_ATTR);
    }
    return null;
  }

  public void setValueHibernateType(String type)
  {
    setAttributeValue(TYPE_ATTR, type != null ? new AttributeValue(type) : null);
  }

  /**
   * Exactly one of isEntity and isValue is true for the three known tag names; both are false for
   * any other name.
   */
  public boolean isEntity()
  {
    String tagName = getTagDefinition().getName();
    return tagName.equals(ONE_TO_MANY_TAG) || tagName.equals(MANY_TO_MANY_TAG);
  }

  public boolean isValue()
  {
    return getTagDefinition().getName().equals(ELEMENT_TAG);
  }

  @Override
  public void validate(List errors)
  {
    String entityClassName = getEntityClassName();
    if (entityClassName != null)
    {
      EntityArtifactUtil.validateEntityRef(this, entityClassName, errors);
    }

    super.validate(errors);
  }

  @Override
  public void collectArtifacts(IArtifactCollectionMgr mgr)
  {
    super.collectArtifacts(mgr);

    // The reference is recorded with the source range of the class attribute, after the inherited
    // artifacts are collected.
    String entityClassName = getEntityClassName();
    if (entityClassName != null)
    {
      EntityArtifactUtil.collectEntityRef(entityClassName, ArtifactCollectionMgr.getSrcRange(this, CLASS_ATTR), mgr);
    }
  }

}
