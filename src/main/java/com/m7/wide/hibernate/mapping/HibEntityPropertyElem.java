/*
 * Property tag whose bean property name is read from the "name" attribute; it also holds the
 * attribute-name constants that HibAttrEditorUtil and the other mapping elements use to read and
 * fill column details.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.Document;
import com.m7.wide.orm.mapping.EntityPropertyElem;

/**
 * Hibernate HibEntityPropertyElem
 * 
 */
public class HibEntityPropertyElem extends EntityPropertyElem
{
 public static final String NAME_ATTR = "name";
 public static final String COLUMN_ATTR = "column";
 public static final String NOT_NULL_ATTR = "not-null";
 public static final String LENGTH_ATTR = "length";
 public static final String UNIQUE_ATTR = "unique";

 public HibEntityPropertyElem(Document doc)
 {
  super(doc);
 }

    public String getBeanPropertyAttrName() {
        return HibEntityPropertyElem.NAME_ATTR;
    }
}
