// Stand-in for the host IDE framework: a table of a Database.
package com.m7.wide.database;

import java.sql.SQLException;

public class DatabaseTable
{
   public DatabaseColumn getColumn(String name) throws SQLException {
      throw new UnsupportedOperationException("J20");
   }
}
