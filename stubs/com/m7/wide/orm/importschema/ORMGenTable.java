// Stand-in for the host IDE framework: the generation settings of one table.
package com.m7.wide.orm.importschema;

import com.m7.wide.database.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

public class ORMGenTable
{
   private DatabaseTable mDbTable;
   private ORMGenCustomizer mCustomizer;
   String mName; // set by ORMGenCustomizer.getTable, which looks the table up by name (J21)

   public ORMGenTable(DatabaseTable dbTable, ORMGenCustomizer customizer) {
      mDbTable = dbTable;
      mCustomizer = customizer;
   }

   public ORMGenCustomizer getCustomizer() {
      return mCustomizer;
   }

   // The Java class name made from the table name, unless customized.
   public String getClassName() {
      throw new UnsupportedOperationException("J21");
   }

   // The ORMGenColumns of the table's columns, made by the customizer's createGenColumn hook.
   public List getColumns() throws SQLException {
      throw new UnsupportedOperationException("J21");
   }

   // "lazy", "eager" or null, chosen for the whole generation.
   public String getDefaultFetch() {
      return mCustomizer.getProperty("defaultFetch", null, null);
   }

   protected String customized(String key) {
      return mCustomizer.getProperty(key, mName, null);
   }

   protected boolean customizedBoolean(String key) {
      return "true".equals(customized(key));
   }

   protected void setCustomized(String key, String value) {
      mCustomizer.setProperty(key, value, mName, null);
   }

   // A value equal to the default is not stored.
   protected void setCustomizedBoolean(String key, boolean value, boolean defaultValue) {
      setCustomized(key, value == defaultValue ? null : String.valueOf(value));
   }
}
