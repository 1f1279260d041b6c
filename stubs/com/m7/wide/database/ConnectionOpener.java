// Stand-in for the host IDE framework: opens a JDBC connection for a named connection.
package com.m7.wide.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionOpener
{
   private ConnectionInfo mInfo;

   public ConnectionOpener(ConnectionInfo info) {
      mInfo = info;
   }

   public Connection open() throws SQLException {
      try {
         if (mInfo.getDriverClassName() != null)
            Class.forName(mInfo.getDriverClassName());
      }
      catch (ClassNotFoundException ex) {
         throw new SQLException(ex);
      }
      return DriverManager.getConnection(mInfo.getUrl(), mInfo.getUserName(), mInfo.getPassword());
   }
}
