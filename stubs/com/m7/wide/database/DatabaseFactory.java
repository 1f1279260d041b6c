// Stand-in for the host IDE framework: makes the Database of a connection.
package com.m7.wide.database;

public class DatabaseFactory
{
   public static Database create(ConnectionOpener opener, Object options) {
      return new Database(opener);
   }
}
