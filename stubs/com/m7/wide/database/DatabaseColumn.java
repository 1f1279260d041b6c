// Stand-in for the host IDE framework: a column of a DatabaseTable.
package com.m7.wide.database;

import java.sql.SQLException;

public class DatabaseColumn
{
   private String mName;
   private int mSqlType, mSize, mDecimalDigits;
   private boolean mNullable, mAutoIncrement, mPrimaryKey, mUnique;
   String mTableName, mReferencedTable; // set by Database.getTable

   public DatabaseColumn(String name, int sqlType, int size, int decimalDigits, boolean nullable,
      boolean autoIncrement, boolean primaryKey, boolean unique) {
      mName = name;
      mSqlType = sqlType;
      mSize = size;
      mDecimalDigits = decimalDigits;
      mNullable = nullable;
      mAutoIncrement = autoIncrement;
      mPrimaryKey = primaryKey;
      mUnique = unique;
   }

   public String getName() {
      return mName;
   }

   public int getSQLType() {
      return mSqlType;
   }

   // The wrapper class of a primitive type for a nullable or primary key column; Object for a
   // type without a Java type.
   public String getJavaType() {
      String type = SQLToJava.sqlToJavaType(mSqlType);
      if (type == null)
         return "java.lang.Object";
      if (type.indexOf('.') < 0 && !type.endsWith("[]") && (mNullable || mPrimaryKey))
         return "java.lang." + (type.equals("int") ? "Integer" :
            Character.toUpperCase(type.charAt(0)) + type.substring(1));
      return type;
   }

   public String getTableName() {
      return mTableName;
   }

   // The table that the column's foreign key references, or null.
   public String getReferencedTable() {
      return mReferencedTable;
   }

   public int getSize() {
      return mSize;
   }

   public int getDecimalDigits() {
      return mDecimalDigits;
   }

   public boolean isNullable() {
      return mNullable;
   }

   public boolean isAutoIncrement() throws SQLException {
      return mAutoIncrement;
   }

   public boolean isPrimaryKey() {
      return mPrimaryKey;
   }

   public boolean isUnique() throws SQLException {
      return mUnique;
   }
}
