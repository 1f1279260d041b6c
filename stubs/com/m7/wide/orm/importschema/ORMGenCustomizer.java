// Stand-in for the host IDE framework: the options of a mapping generation, per table and column.
package com.m7.wide.orm.importschema;

import com.m7.wide.database.Database;
import com.m7.wide.webapp.WebAppPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ORMGenCustomizer
{
   private WebAppPlugin mPlugin;
   private Database mDatabase;
   private File mFile;
   private Map mProps = new HashMap();
   private List mGenTableNames = new ArrayList();
   private boolean mIsUpdateConfigFile = true;

   public ORMGenCustomizer(WebAppPlugin plugin, Database database, File customizationFile) {
      mPlugin = plugin;
      mDatabase = database;
      mFile = customizationFile;
   }

   public ORMGenCustomizer() {
   }

   public abstract String getBasicMappingKind();

   public abstract String getIdMappingKind();

   public WebAppPlugin getPlugin() {
      return mPlugin;
   }

   // The names of the tables chosen for generation.
   public List getGenTableNames() {
      return mGenTableNames;
   }

   public void setGenTableNames(List tableNames) {
      mGenTableNames = tableNames;
   }

   public boolean isUpdateConfigFile() {
      return mIsUpdateConfigFile;
   }

   public void setUpdateConfigFile(boolean isUpdate) {
      mIsUpdateConfigFile = isUpdate;
   }

   // The generation settings of a table of the database, made by the createGenTable hook.
   public ORMGenTable getTable(String tableName) {
      throw new UnsupportedOperationException("J21");
   }

   // A property of the whole generation, of a table or of a column; null when not set.
   protected String getProperty(String key, String tableName, String colName) {
      return (String)mProps.get(tableName + "/" + colName + "/" + key);
   }

   // A null value removes the property.
   protected void setProperty(String key, String value, String tableName, String colName) {
      if (value == null)
         mProps.remove(tableName + "/" + colName + "/" + key);
      else
         mProps.put(tableName + "/" + colName + "/" + key, value);
   }

   protected void setBooleanProperty(String key, boolean value, String tableName, String colName) {
      setProperty(key, String.valueOf(value), tableName, colName);
   }
}
