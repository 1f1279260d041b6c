/*
 * Shared tag and attribute names for mapping elements; "column" appears both as a tag name and as
 * an attribute name.
 */
package com.m7.wide.hibernate.mapping;

public class TagNames
{
  public static final String ID           = "id";
  public static final String COMPOSITE_ID = "composite-id";
  public static final String COLUMN       = "column";

  public static final String COLUMN_NAME_ATTR      = "name";

  
  public static final String KEY = "key";

  public static final String COLUMN_ATTR = "column";
  public static final String ORDER_BY_ATTR = "order-by";
}
