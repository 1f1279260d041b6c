// Stand-in for the host IDE framework: a column of a DatabaseTable.
package com.m7.wide.database;

import java.sql.SQLException;

public class DatabaseColumn
{
   private String mName;
   private int mSqlType, mSize, mDecimalDigits;
   private boolean mNullable, mAutoIncrement, mPrimaryKey, mUnique;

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

   public String getJavaType() {
      return SQLToJava.sqlToJavaType(mSqlType);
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
