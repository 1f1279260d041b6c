// Stand-in for the host IDE framework: a database seen through JDBC metadata.
package com.m7.wide.database;

import java.sql.Connection;
import java.sql.SQLException;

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
}
