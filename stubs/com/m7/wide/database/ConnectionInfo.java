// Stand-in for the host IDE framework: one named database connection.
package com.m7.wide.database;

public class ConnectionInfo
{
   private String mName, mUrl, mDriver, mUser, mPassword, mSchema;

   public ConnectionInfo(String name, String url, String driver, String user, String password,
      String schema) {
      mName = name;
      mUrl = url;
      mDriver = driver;
      mUser = user;
      mPassword = password;
      mSchema = schema;
   }

   public String getName() {
      return mName;
   }

   public String getUrl() {
      return mUrl;
   }

   public String getDriverClassName() {
      return mDriver;
   }

   public String getUserName() {
      return mUser;
   }

   public String getPassword() {
      return mPassword;
   }

   public String getSchema() {
      return mSchema;
   }
}
