// Stand-in for the host IDE framework: the generation settings of one column.
package com.m7.wide.orm.importschema;

import com.m7.wide.database.DatabaseColumn;

import java.sql.SQLException;

public class ORMGenColumn
{
   private DatabaseColumn mDbColumn;
   private ORMGenCustomizer mCustomizer;
   String mTableName; // set by ORMGenTable.getColumns (J21)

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

   protected String customized(String key) {
      return mCustomizer.getProperty(key, mTableName, mDbColumn.getName());
   }
}
