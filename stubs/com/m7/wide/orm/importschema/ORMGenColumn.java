// Stand-in for the host IDE framework: the generation settings of one column.
package com.m7.wide.orm.importschema;

import com.m7.wide.database.DatabaseColumn;

import java.sql.SQLException;

public class ORMGenColumn
{
   private DatabaseColumn mDbColumn;
   private ORMGenCustomizer mCustomizer;

   public ORMGenColumn(DatabaseColumn dbColumn, ORMGenCustomizer customizer) {
      mDbColumn = dbColumn;
      mCustomizer = customizer;
   }

   public DatabaseColumn getDbColumn() {
      return mDbColumn;
   }

   // The customized kind, else the id kind for a primary key column and the basic kind otherwise.
   public String getMappingKind() throws SQLException {
      String kind = customized("mappingKind");
      if (kind != null)
         return kind;
      return mDbColumn.isPrimaryKey() ? mCustomizer.getIdMappingKind() : mCustomizer.getBasicMappingKind();
   }

   public void setMappingKind(String kind) {
      mCustomizer.setProperty("mappingKind", kind, mDbColumn.getTableName(), mDbColumn.getName());
   }

   // The customized type, else the one the customizer gives the column.
   public String getPropertyType() throws SQLException {
      String type = customized("propertyType");
      return type != null ? type : mCustomizer.getPropertyTypeFromColumn(mDbColumn);
   }

   public void setPropertyType(String type) {
      mCustomizer.setProperty("propertyType", type, mDbColumn.getTableName(), mDbColumn.getName());
   }

   // For example "ORDER_DATE" gives "orderDate".
   public String getPropertyName() {
      return toJavaName(mDbColumn.getName(), false);
   }

   protected String customized(String key) {
      return mCustomizer.getProperty(key, mDbColumn.getTableName(), mDbColumn.getName());
   }

   // A name in upper case is taken as case-insensitive; "_" starts a new word.
   static String toJavaName(String dbName, boolean isClass) {
      if (dbName.equals(dbName.toUpperCase()))
         dbName = dbName.toLowerCase();
      StringBuilder name = new StringBuilder();
      for (String word : dbName.split("_+"))
         if (!word.isEmpty())
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
      if (!isClass)
         name.setCharAt(0, Character.toLowerCase(name.charAt(0)));
      return name.toString();
   }
}
