/*
 * Translates between Java type names and the Hibernate mapping type names held in the string
 * constants below. fromJavaType turns a primitive or "java."-prefixed class name into a Hibernate
 * type name and hands any other name back unchanged. toJavaType goes the other way, returning a
 * short or fully qualified Java name and choosing primitive or wrapper by a flag. The two
 * directions are not exact inverses: "java.util.Date" becomes "timestamp", which converts back to
 * "java.sql.Timestamp". getAllTypes supplies a fixed list of type names.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.util.TypeUtil;

public class HibernateTypes {
  /**
   * Both conversion methods compare against these exact lowercase values with equals, so changing
   * a value changes what each method accepts and returns.
   */
  public static final String INTEGER_TYPE           = "integer";
  public static final String LONG_TYPE              = "long";
  public static final String SHORT_TYPE             = "short";
  public static final String FLOAT_TYPE             = "float";
  public static final String DOUBLE_TYPE            = "double";
  public static final String BIG_DECIMAL_TYPE       = "big_decimal";
  public static final String CHARACTER_TYPE         = "character";
  public static final String STRING_TYPE            = "string";
  public static final String BYTE_TYPE             = "byte";
  public static final String BOOLEAN_TYPE           = "boolean";
  public static final String YES_NO_TYPE            = "yes_no";
  public static final String TRUE_FALSE_TYPE        = "true_false";
  public static final String DATE_TYPE              = "date";
  public static final String TIME_TYPE              = "time";
  public static final String TIME_STAMP_TYPE        = "timestamp";
  public static final String CALENDAR_TYPE          = "calendar";
  public static final String CALENDAR_DATE_TYPE     = "calendar_date";
  public static final String BINARY_TYPE            = "binary";
  public static final String TEXT_TYPE              = "text";
  public static final String SERIALIZABLE_TYPE      = "serializable";
  public static final String CLOB_TYPE              = "clob";
  public static final String BLOB_TYPE              = "blob";
  public static final String CLASS_TYPE             = "class";
  public static final String LOCALE_TYPE            = "locale";
  public static final String TIME_ZONE_TYPE         = "timezone";
  public static final String CURRENCY_TYPE          = "currency";

  
  /**
   * A name is basic when TypeUtil.isPrimitive accepts it or it starts with "java.", so
   * "java.util.Locale" is basic, while a bean class name such as "Order" is not.
   */
  public static boolean isBasicValueType(String javaType)
  {
    return TypeUtil.isPrimitive(javaType) || javaType.startsWith("java.");
  }
  
  
  /**
   * A non-basic name, such as an entity class, comes back as given. Basic names are matched by
   * exact string comparison, in order, against both the primitive and the qualified wrapper
   * spelling. For example, "long" and "java.lang.Long" both give "long", and the lowercase
   * spelling "string" is accepted alongside "java.lang.String".
   */
  public static String fromJavaType(String javaType)
  {
    if (!isBasicValueType(javaType))
      return javaType;
    
    if (javaType.equals("string") || javaType.equals("java.lang.String"))
      return STRING_TYPE;
    
    if (javaType.equals("int") || javaType.equals("java.lang.Integer"))
      return INTEGER_TYPE;
    
    if (javaType.equals("boolean") || javaType.equals("java.lang.Boolean"))
      return BOOLEAN_TYPE;
    
    // Three different Java classes all map to "timestamp", so converting any of them and back
    // through toJavaType yields "java.sql.Timestamp".
    if (javaType.equals("java.util.Date") || javaType.equals("java.sql.Timestamp") || javaType.equals("java.util.Calendar"))
      return TIME_STAMP_TYPE;
    
    if (javaType.equals("java.sql.Date"))
      return DATE_TYPE;
    
    if (javaType.equals("java.sql.Time"))
      return TIME_TYPE;
    
    if (javaType.equals("long") || javaType.equals("java.lang.Long"))
      return LONG_TYPE;
    
    if (javaType.equals("short") || javaType.equals("java.lang.Short"))
      return SHORT_TYPE;
    
    if (javaType.equals("float") || javaType.equals("java.lang.Float"))
      return FLOAT_TYPE;
    
    if (javaType.equals("double") || javaType.equals("java.lang.Double"))
      return DOUBLE_TYPE;
    
    if (javaType.equals("java.math.BigDecimal"))
      return BIG_DECIMAL_TYPE;
    
    if (javaType.equals("char") || javaType.equals("java.lang.Character"))
      return CHARACTER_TYPE;
    
    if (javaType.equals("byte") || javaType.equals("java.lang.Byte"))
      return BYTE_TYPE;
    
    if (javaType.equals("java.sql.Clob"))
      return CLOB_TYPE;
    
    if (javaType.equals("java.sql.Blob"))
      return BLOB_TYPE;
    
    if (javaType.equals("java.lang.Class"))
      return CLASS_TYPE;
    
    if (javaType.equals("java.util.Locale"))
      return LOCALE_TYPE;
    
    if (javaType.equals("java.util.TimeZone"))
      return TIME_ZONE_TYPE;
    
    if (javaType.equals("java.util.Currency"))
      return CURRENCY_TYPE;

    // No special Hibernate type for this Java type.
    return javaType;
  }
  
  
  /**
   * useWrapper matters only for the eight primitive-backed types: ("integer", true) gives
   * "Integer" and ("integer", false) gives "int". java.lang types come back unqualified ("String",
   * "Class"), and all others come back fully qualified. Some pairs share a result: "string" and
   * "text" both give "String", and "calendar" and "calendar_date" both give "java.util.Calendar".
   * Unmatched names, such as an entity class, are returned unchanged.
   */
  public static String toJavaType(String hibType, boolean useWrapper)
  {
    // hibType must not be null, because the first equals call is made on it and would throw a
    // NullPointerException.
    if (hibType.equals(STRING_TYPE) || hibType.equals(TEXT_TYPE))
      return "String";
    
    if (hibType.equals(INTEGER_TYPE))
      return useWrapper ? "Integer" : "int";
    
    if (hibType.equals(BOOLEAN_TYPE))
      return useWrapper ? "Boolean" : "boolean";
    
    if (hibType.equals(TIME_STAMP_TYPE))
      return "java.sql.Timestamp";
    
    if (hibType.equals(DATE_TYPE))
      return "java.sql.Date";
    
    if (hibType.equals(TIME_TYPE))
      return "java.sql.Time";
    
    if (hibType.equals(LONG_TYPE))
      return useWrapper ? "Long" : "long";
    
    if (hibType.equals(SHORT_TYPE))
      return useWrapper ? "Short" : "short";
    
    if (hibType.equals(FLOAT_TYPE))
      return useWrapper ? "Float" : "float";
    
    if (hibType.equals(DOUBLE_TYPE))
      return useWrapper ? "Double" : "double";
    
    if (hibType.equals(BIG_DECIMAL_TYPE))
      return "java.math.BigDecimal";
    
    if (hibType.equals(CHARACTER_TYPE))
      return useWrapper ? "Character" : "char";
    
    if (hibType.equals(BYTE_TYPE))
      return useWrapper ? "Byte" : "byte";
    
    if (hibType.equals(CLOB_TYPE))
      return "java.sql.Clob";
    
    if (hibType.equals(BLOB_TYPE))
      return "java.sql.Blob";
    
    if (hibType.equals(CLASS_TYPE))
      return "Class";
    
    if (hibType.equals(LOCALE_TYPE))
      return "java.util.Locale";
    
    if (hibType.equals(TIME_ZONE_TYPE))
      return "java.util.TimeZone";
    
    if (hibType.equals(CALENDAR_TYPE) || hibType.equals(CALENDAR_DATE_TYPE))
      return "java.util.Calendar";
    
    if (hibType.equals(CURRENCY_TYPE))
      return "java.util.Currency";
    
    // This is an array type name, not a class name, so callers that expect a plain class name must
    // allow for the brackets.
    if (hibType.equals(BINARY_TYPE))
      return "byte[]";
    
    if (hibType.equals(SERIALIZABLE_TYPE))
      return "java.io.Serializable";

    // No Java class corresponding directly to this Hibernate type.
    return hibType;
  }
  
  
  /**
   * A new array is allocated on every call, so a caller may reorder or change its copy without
   * affecting other callers. It holds 22 of the constant values.
   */
  public static String[] getAllTypes()
  {
    return new String[] {
      BIG_DECIMAL_TYPE, 
      BINARY_TYPE, 
      BLOB_TYPE, 
      BOOLEAN_TYPE, 
      BYTE_TYPE, 
      CALENDAR_TYPE, 
      CALENDAR_DATE_TYPE, 
      CHARACTER_TYPE, 
      CLOB_TYPE, 
      CURRENCY_TYPE, 
      DATE_TYPE, 
      DOUBLE_TYPE, 
      INTEGER_TYPE, 
      LONG_TYPE, 
      SHORT_TYPE, 
      FLOAT_TYPE, 
      SERIALIZABLE_TYPE, 
      STRING_TYPE, 
      TEXT_TYPE, 
      TIME_TYPE, 
      TIME_STAMP_TYPE, 
      TIME_ZONE_TYPE
    };
  }
}
