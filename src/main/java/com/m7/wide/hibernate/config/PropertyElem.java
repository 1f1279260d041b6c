/*
 * Element model for a property tag, whose name is held in the name attribute and whose value is
 * the tag's text content.
 */
package com.m7.wide.hibernate.config;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.orm.config.ConfigPropElem;

public class PropertyElem extends ConfigPropElem
{
    public static final String TAG_NAME = "property";

    private static final String NAME_ATTR = "name";

    public PropertyElem(Document doc)
    {
        super(doc);
    }

    public String getName()
    {
        return ElementUtil.getFixedAttrValue(this, NAME_ATTR);
    }

    /**
     * A null name passes null to setAttributeValue instead of an AttributeValue.
     */
    public void setName(String name)
    {
        setAttributeValue(NAME_ATTR,
                          name != null ? new AttributeValue(name) : null);
    }

    public String getValue()
    {
        return ElementUtil.getTagText(this);
    }

    public void setValue(String value)
    {
        ElementUtil.setTagText(this, value);
    }
}
