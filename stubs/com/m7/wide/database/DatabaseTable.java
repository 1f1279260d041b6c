// Stand-in for the host IDE framework: a table of a Database.
package com.m7.wide.database;

import java.util.List;

public class DatabaseTable
{
   private String mSchema, mName;
   private List mColumns;

   public DatabaseTable(String schema, String name, List columns) {
      mSchema = schema;
      mName = name;
      mColumns = columns;
   }

   public String getSchema() {
      return mSchema;
   }

   public String getName() {
      return mName;
   }

   // The DatabaseColumns in the table's order.
   public List getColumns() {
      return mColumns;
   }

   // The column of that name in any case, or null.
   public DatabaseColumn getColumn(String name) {
      for (Object column : mColumns)
         if (((DatabaseColumn)column).getName().equalsIgnoreCase(name))
            return (DatabaseColumn)column;
      return null;
   }
}
