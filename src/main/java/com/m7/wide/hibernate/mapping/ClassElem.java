/*
 * Models a mapping document's class tag as an entity and names its class, table and schema
 * attributes for the shared entity logic. The access mode lives on the owning document rather than
 * on each tag. The primary key is the first id or composite-id child property. Validation reports
 * a missing id before running the inherited checks.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.ElementMessage;
import com.m7.wide.mldoc.xml.TagPath;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.orm.mapping.EntityPropertyElem;

import java.util.List;

public class ClassElem extends EntityElem
{
  public static final String TAG_NAME = "class";

  public static final String NAME_ATTR = "name";
  public static final String TABLE_ATTR = "table";
  public static final String SCHEMA_ATTR = "schema";

  public ClassElem(Document doc)
  {
    super(doc);
  }

  /**
   * Reads the document-wide default access setting, so every class in the same document reports
   * the same value; the setter writes that shared setting back, which changes it for all of them.
   */
  @Override
  public boolean isPropertyAccess()
  {
    return ((HibMappingDoc) getDocument()).isDefaultAccessProperty();
  }

  @Override
  public void setPropertyAccess(boolean isPropertyAccess)
  {
    ((HibMappingDoc) getDocument()).setDefaultAccessProperty(isPropertyAccess);
  }

  @Override
  public String getClassAttrName()
  {
    return NAME_ATTR;
  }

  @Override
  public String getTableAttrName()
  {
    return TABLE_ATTR;
  }

  @Override
  public String getSchemaAttrName()
  {
    return SCHEMA_ATTR;
  }

  /**
   * Scans the bean properties in order and returns the first whose tag is id or composite-id, or
   * null when neither is present.
   */
  @Override
  public EntityPropertyElem getPkProperty()
  {
    List properties = getBeanProperties();
    int n = properties.size();
    for (int i = 0; i < n; i++)
    {
      EntityPropertyElem prop = (EntityPropertyElem) properties.get(i);
      String tagName = prop.getTagDefinition().getName();
      if (tagName.equals("id") || (tagName.equals("composite-id")))
      {
        return prop;
      }
    }
    return null;
  }

  public TagPath getQueryTagPath()
  {
    return new TagPath("hibernate-mapping/query");
  }

  @Override
  public void validate(List errors)
  {
    // An entity class needs an <id> or a <composite-id> tag.

    if ((ElementIteratorUtil.getFirstTag("id", this) == null)
        && (ElementIteratorUtil.getFirstTag("composite-id", this) == null))
    {
      // The message is added at WANNABE_ERROR level, and the superclass checks still run whether
      // or not it was added.
      errors.add(new ElementMessage(this,
          HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(), "errors.missingIdTag"),
          ElementMessage.WANNABE_ERROR));
    }

    super.validate(errors);
  }

}
