/*
 * Element model for a mapping tag, giving typed access to its resource, class and package
 * attributes; of these, only resource has a setter.
 */
package com.m7.wide.hibernate.config;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagElem;

public class MappingElem extends TagElem
{
    public static final String TAG_NAME = "mapping";

    public static final String RESOURCE_ATTR = "resource";
    public static final String CLASS_ATTR    = "class";
    public static final String PACKAGE_ATTR  = "package";

    public MappingElem(Document doc)
    {
        super(doc);
    }

    public String getResource()
    {
        return ElementUtil.getFixedAttrValue(this, RESOURCE_ATTR);
    }

    /**
     * A null uri passes null to setAttributeValue rather than wrapping it in an AttributeValue.
     */
    public void setResource(String uri)
    {
        setAttributeValue(RESOURCE_ATTR,
                          uri != null ? new AttributeValue(uri) : null);
    }

    public String getMappingClass()
    {
        return ElementUtil.getFixedAttrValue(this, CLASS_ATTR);
    }

    public String getMappingPackage()
    {
        return ElementUtil.getFixedAttrValue(this, PACKAGE_ATTR);
    }
}
