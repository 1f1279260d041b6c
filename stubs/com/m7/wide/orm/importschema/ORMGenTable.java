// Stand-in for the host IDE framework: the generation settings of one table.
package com.m7.wide.orm.importschema;

import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.database.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ORMGenTable
{
   private DatabaseTable mDbTable;
   private ORMGenCustomizer mCustomizer;
   private List mColumns;

   public ORMGenTable(DatabaseTable dbTable, ORMGenCustomizer customizer) {
      mDbTable = dbTable;
      mCustomizer = customizer;
   }

   public ORMGenCustomizer getCustomizer() {
      return mCustomizer;
   }

   public String getName() {
      return mDbTable.getName();
   }

   public String getSchema() {
      return mDbTable.getSchema();
   }

   // The Java class name made from the table name, unless customized.
   public String getClassName() {
      String name = customized("className");
      return name != null ? name : ORMGenColumn.toJavaName(getName(), true);
   }

   // An empty name goes back to the one made from the table name.
   public void setClassName(String name) {
      setCustomized("className", name.isEmpty() ? null : name);
   }

   // The ORMGenColumns of the table's columns, made by the customizer's createGenColumn hook.
   public List getColumns() throws SQLException {
      if (mColumns == null) {
         mColumns = new ArrayList();
         for (Object dbColumn : mDbTable.getColumns())
            mColumns.add(mCustomizer.createGenColumn((DatabaseColumn)dbColumn));
      }
      return mColumns;
   }

   // The first column of the id kind, or null.
   public ORMGenColumn getIdColumn() throws SQLException {
      List columns = columnsOfKind(mCustomizer.getIdMappingKind());
      return columns.isEmpty() ? null : (ORMGenColumn)columns.get(0);
   }

   // The columns of the basic kind, less the foreign keys that many-to-one roles map.
   public List getPropertyColumns() throws SQLException {
      List columns = columnsOfKind(mCustomizer.getBasicMappingKind());
      for (Object role : getAssociationRoles())
         columns.remove(((AssociationRole)role).getColumn());
      return columns;
   }

   // The customized generator, else the identity one for an auto-increment id, else the one for
   // no generation.
   public String getIdGenerator() throws SQLException {
      String generator = customized("idGenerator");
      if (generator != null)
         return generator;
      ORMGenColumn id = getIdColumn();
      return id != null && id.getDbColumn().isAutoIncrement() ? mCustomizer.getIdentityIdGenerator()
         : mCustomizer.getNoIdGenerator();
   }

   public void setIdGenerator(String generator) {
      setCustomized("idGenerator", generator);
   }

   // The sequence of a sequence generator, or null.
   public String getSequence() throws SQLException {
      return mCustomizer.getSequenceIdGenerators().contains(getIdGenerator()) ? customized("sequence") : null;
   }

   public void setSequence(String sequence) {
      setCustomized("sequence", sequence.isEmpty() ? null : sequence);
   }

   // The associations with the generated tables: a many-to-one for each foreign key column of the
   // basic kind, and a set for each such column of a generated table that references this one.
   public List getAssociationRoles() throws SQLException {
      List roles = new ArrayList();
      List genTables = mCustomizer.getGenTableNames();
      for (Object c : columnsOfKind(mCustomizer.getBasicMappingKind())) {
         ORMGenColumn column = (ORMGenColumn)c;
         String refTable = column.getDbColumn().getReferencedTable();
         if (genTables.contains(refTable)) {
            String name = column.getPropertyName();
            if (name.endsWith("Id") && name.length() > 2)
               name = name.substring(0, name.length() - 2);
            roles.add(new AssociationRole(this, "many-to-one", name, mCustomizer.getTable(refTable), column));
         }
      }
      for (Object t : genTables) {
         ORMGenTable table = mCustomizer.getTable((String)t);
         for (Object c : table.columnsOfKind(mCustomizer.getBasicMappingKind())) {
            ORMGenColumn column = (ORMGenColumn)c;
            if (getName().equals(column.getDbColumn().getReferencedTable())) {
               String name = ORMGenColumn.toJavaName(table.getClassName(), false);
               roles.add(new AssociationRole(this, "one-to-many", name.endsWith("s") ? name : name + "s", table, column));
            }
         }
      }
      return roles;
   }

   // "lazy", "eager" or null, chosen for the whole generation.
   public String getDefaultFetch() {
      return mCustomizer.getProperty("defaultFetch", null, null);
   }

   protected String customized(String key) {
      return mCustomizer.getProperty(key, getName(), null);
   }

   protected boolean customizedBoolean(String key) {
      return "true".equals(customized(key));
   }

   protected void setCustomized(String key, String value) {
      mCustomizer.setProperty(key, value, getName(), null);
   }

   // A value equal to the default is not stored.
   protected void setCustomizedBoolean(String key, boolean value, boolean defaultValue) {
      setCustomized(key, value == defaultValue ? null : String.valueOf(value));
   }

   private List columnsOfKind(String kind) throws SQLException {
      List columns = new ArrayList();
      for (Object column : getColumns())
         if (((ORMGenColumn)column).getMappingKind().equals(kind))
            columns.add(column);
      return columns;
   }
}
