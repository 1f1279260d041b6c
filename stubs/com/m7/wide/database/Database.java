// Stand-in for the host IDE framework: a database seen through JDBC metadata.
package com.m7.wide.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Database
{
   private ConnectionOpener mOpener;

   Database(ConnectionOpener opener) {
      mOpener = opener;
   }

   public String getDatabaseProductName() throws SQLException {
      try (Connection con = mOpener.open()) {
         return con.getMetaData().getDatabaseProductName();
      }
   }

   // The names of the tables of the schema (of all schemas when null).
   public List getTableNames(String schema) throws SQLException {
      List names = new ArrayList();
      try (Connection con = mOpener.open();
           ResultSet rs = con.getMetaData().getTables(null, schema, null, new String[] {"TABLE"})) {
         while (rs.next())
            names.add(rs.getString("TABLE_NAME"));
      }
      return names;
   }

   // The table of the schema whose name matches in any case; null when there is none.
   public DatabaseTable findTable(String schema, String name) throws SQLException {
      for (Object table : getTableNames(schema))
         if (((String)table).equalsIgnoreCase(name))
            return getTable(schema, (String)table);
      return null;
   }

   // The table with its columns, keys and foreign keys; null when the schema has no such table.
   public DatabaseTable getTable(String schema, String name) throws SQLException {
      try (Connection con = mOpener.open()) {
         DatabaseMetaData md = con.getMetaData();
         Set pk = new HashSet();
         try (ResultSet rs = md.getPrimaryKeys(null, schema, name)) {
            while (rs.next())
               pk.add(rs.getString("COLUMN_NAME"));
         }
         Map indexColumns = new HashMap();
         try (ResultSet rs = md.getIndexInfo(null, schema, name, true, false)) {
            while (rs.next())
               ((List)indexColumns.computeIfAbsent(rs.getString("INDEX_NAME"), k -> new ArrayList()))
                  .add(rs.getString("COLUMN_NAME"));
         }
         Map refs = new HashMap();
         try (ResultSet rs = md.getImportedKeys(null, schema, name)) {
            while (rs.next())
               refs.put(rs.getString("FKCOLUMN_NAME"), rs.getString("PKTABLE_NAME"));
         }
         List columns = new ArrayList();
         try (ResultSet rs = md.getColumns(null, schema, name, null)) {
            while (rs.next()) {
               // The name is a pattern there, where "_" matches any character.
               if (!rs.getString("TABLE_NAME").equals(name))
                  continue;
               String col = rs.getString("COLUMN_NAME");
               DatabaseColumn column = new DatabaseColumn(col, rs.getInt("DATA_TYPE"),
                  rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"),
                  rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls,
                  "YES".equals(rs.getString("IS_AUTOINCREMENT")), pk.contains(col),
                  indexColumns.containsValue(Collections.singletonList(col)));
               column.mTableName = name;
               column.mReferencedTable = (String)refs.get(col);
               columns.add(column);
            }
         }
         return columns.isEmpty() ? null : new DatabaseTable(schema, name, columns);
      }
   }
}
