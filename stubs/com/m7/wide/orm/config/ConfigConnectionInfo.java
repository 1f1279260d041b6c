// Stand-in for the host IDE framework: a named connection plus the schema to write to a config.
package com.m7.wide.orm.config;

import com.m7.wide.database.ConnectionInfo;

public class ConfigConnectionInfo
{
   private ConnectionInfo mInfo;
   private String mSchema;

   public ConfigConnectionInfo(ConnectionInfo info, String schema) {
      mInfo = info;
      mSchema = schema;
   }

   public String getUrl() {
      return mInfo.getUrl();
   }

   public String getDriverClassName() {
      return mInfo.getDriverClassName();
   }

   public String getUserName() {
      return mInfo.getUserName();
   }

   public String getPassword() {
      return mInfo.getPassword();
   }

   public String getSchema() {
      return mSchema;
   }
}
