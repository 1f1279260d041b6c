// Stand-in for the host IDE framework: the options of a mapping generation, per table and column,
// kept in a properties file between runs.
package com.m7.wide.orm.importschema;

import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.database.DatabaseTable;
import com.m7.wide.webapp.WebAppPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public abstract class ORMGenCustomizer
{
   private WebAppPlugin mPlugin;
   private Database mDatabase;
   private File mFile;
   private Properties mProps = new Properties();
   private Map mTables = new HashMap();
   String mSchema; // set by ImportSchemaWizard.connectionChanged

   // The customizations saved in the file are read back.
   public ORMGenCustomizer(WebAppPlugin plugin, Database database, File customizationFile) {
      mPlugin = plugin;
      mDatabase = database;
      mFile = customizationFile;
      if (mFile.exists()) {
         try (InputStream in = new FileInputStream(mFile)) {
            mProps.load(in);
         }
         catch (IOException ex) {
            throw new IllegalStateException(ex);
         }
      }
   }

   public ORMGenCustomizer() {
   }

   public abstract ORMGenTable createGenTable(DatabaseTable dbTable);

   protected abstract ORMGenColumn createGenColumn(DatabaseColumn dbCol);

   public abstract List getAllIdGenerators();

   public abstract String getNoIdGenerator();

   public abstract String getIdentityIdGenerator();

   public abstract Set getSequenceIdGenerators();

   public abstract String getPropertyTypeFromColumn(DatabaseColumn column) throws SQLException;

   public abstract String[] getAllPropertyTypes();

   public abstract String[] getAllMappingKinds();

   public abstract String getBasicMappingKind();

   public abstract String getIdMappingKind();

   // Lets the user choose the cascade of the role; false when cancelled.
   public abstract boolean editCascade(AssociationRole role);

   public WebAppPlugin getPlugin() {
      return mPlugin;
   }

   public void save() throws IOException {
      try (OutputStream out = new FileOutputStream(mFile)) {
         mProps.store(out, null);
      }
   }

   // The names of the tables of the schema.
   public List getTableNames() throws SQLException {
      return mDatabase.getTableNames(mSchema);
   }

   // The names of the tables chosen for generation.
   public List getGenTableNames() {
      String names = getProperty("genTables", null, null);
      return names == null ? Collections.EMPTY_LIST : Arrays.asList(names.split(","));
   }

   public void setGenTableNames(List tableNames) {
      setProperty("genTables", tableNames.isEmpty() ? null : String.join(",", tableNames), null, null);
   }

   public boolean isUpdateConfigFile() {
      return !"false".equals(getProperty("updateConfigFile", null, null));
   }

   public void setUpdateConfigFile(boolean isUpdate) {
      setBooleanProperty("updateConfigFile", isUpdate, null, null);
   }

   // The Java package of the generated classes; null for the default package.
   public String getPackage() {
      return getProperty("package", null, null);
   }

   public void setPackage(String pkg) {
      setProperty("package", pkg == null || pkg.isEmpty() ? null : pkg, null, null);
   }

   // "lazy", "eager" or null.
   public void setDefaultFetch(String fetch) {
      setProperty("defaultFetch", fetch, null, null);
   }

   // The generation settings of a table of the database, made by the createGenTable hook.
   public ORMGenTable getTable(String tableName) throws SQLException {
      ORMGenTable table = (ORMGenTable)mTables.get(tableName);
      if (table == null) {
         table = createGenTable(mDatabase.getTable(mSchema, tableName));
         mTables.put(tableName, table);
      }
      return table;
   }

   // A property of the whole generation, of a table or of a column; null when not set.
   protected String getProperty(String key, String tableName, String colName) {
      return mProps.getProperty(key(key, tableName, colName));
   }

   // A null value removes the property.
   protected void setProperty(String key, String value, String tableName, String colName) {
      if (value == null)
         mProps.remove(key(key, tableName, colName));
      else
         mProps.setProperty(key(key, tableName, colName), value);
   }

   protected void setBooleanProperty(String key, boolean value, String tableName, String colName) {
      setProperty(key, String.valueOf(value), tableName, colName);
   }

   private static String key(String key, String tableName, String colName) {
      return (tableName != null ? tableName + "/" : "") + (colName != null ? colName + "/" : "") + key;
   }
}
