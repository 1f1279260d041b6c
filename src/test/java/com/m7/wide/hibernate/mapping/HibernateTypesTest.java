/*
 * Checks HibernateTypes in both directions: fromJavaType and isBasicValueType on Java type names,
 * and toJavaType, whose flag picks a wrapper or primitive name, with names that have no match
 * passed through unchanged.
 */
package com.m7.wide.hibernate.mapping;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Hibernate type names that job J22 gives Java types, and back.
 */
public class HibernateTypesTest
{
   @Test
   public void fromJavaType() {
      // java.util.Date and Calendar both give timestamp while java.sql.Date gives date, and types
      // with no basic Hibernate type, such as Object or an entity, come back unchanged.
      String[][] cases = {{"int", "integer"}, {"java.lang.Integer", "integer"}, {"boolean", "boolean"},
         {"java.util.Date", "timestamp"}, {"java.util.Calendar", "timestamp"}, {"java.sql.Date", "date"},
         {"java.math.BigDecimal", "big_decimal"}, {"char", "character"}, {"java.util.Currency", "currency"},
         {"java.lang.Object", "java.lang.Object"}, {"shop.Item", "shop.Item"}};
      for (String[] c : cases)
         assertEquals(c[0], c[1], HibernateTypes.fromJavaType(c[0]));
      // java.io.File counts as a basic value type, but an entity class does not.
      assertTrue(HibernateTypes.isBasicValueType("java.io.File"));
      assertFalse(HibernateTypes.isBasicValueType("shop.Item"));
   }

   @Test
   public void toJavaType() {
      // The flag chooses the wrapper Integer over the primitive int.
      assertEquals("Integer", HibernateTypes.toJavaType("integer", true));
      assertEquals("int", HibernateTypes.toJavaType("integer", false));
      assertEquals("String", HibernateTypes.toJavaType("text", false));
      // Without the flag, timestamp gives java.sql.Timestamp rather than a java.util type.
      assertEquals("java.sql.Timestamp", HibernateTypes.toJavaType("timestamp", false));
      assertEquals("java.util.Calendar", HibernateTypes.toJavaType("calendar_date", true));
      assertEquals("byte[]", HibernateTypes.toJavaType("binary", true));
      // An entity class name passes through unchanged.
      assertEquals("shop.Item", HibernateTypes.toJavaType("shop.Item", true));
   }
}
