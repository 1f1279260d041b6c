// Stand-in for the host IDE framework: the JDBC type to Java type table.
package com.m7.wide.database;

import java.sql.Types;

public class SQLToJava
{
   public static String sqlToJavaType(int sqlType) {
      switch (sqlType) {
         case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: return "java.lang.String";
         case Types.NUMERIC: case Types.DECIMAL: return "java.math.BigDecimal";
         case Types.BIT: case Types.BOOLEAN: return "boolean";
         case Types.TINYINT: return "byte";
         case Types.SMALLINT: return "short";
         case Types.INTEGER: return "int";
         case Types.BIGINT: return "long";
         case Types.REAL: return "float";
         case Types.FLOAT: case Types.DOUBLE: return "double";
         case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return "byte[]";
         case Types.DATE: return "java.sql.Date";
         case Types.TIME: return "java.sql.Time";
         case Types.TIMESTAMP: return "java.sql.Timestamp";
         case Types.CLOB: return "java.sql.Clob";
         case Types.BLOB: return "java.sql.Blob";
         default: return null;
      }
   }
}
