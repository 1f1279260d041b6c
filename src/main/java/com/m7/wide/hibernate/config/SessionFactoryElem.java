/*
 * Element model for the session-factory tag, adding no accessors beyond those of TagElem.
 */
package com.m7.wide.hibernate.config;

import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;

public class SessionFactoryElem extends TagElem
{
    public static final String TAG_NAME = "session-factory";

    public SessionFactoryElem(Document doc)
    {
        super(doc);
    }
}
