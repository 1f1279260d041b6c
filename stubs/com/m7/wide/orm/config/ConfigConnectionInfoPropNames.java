// Stand-in for the host IDE framework: the config property names that hold a connection.
package com.m7.wide.orm.config;

public class ConfigConnectionInfoPropNames
{
   private String mUrl, mDriverClass, mUserName, mPassword, mSchema;

   public ConfigConnectionInfoPropNames(String url, String driverClass, String userName,
      String password, String schema) {
      mUrl = url;
      mDriverClass = driverClass;
      mUserName = userName;
      mPassword = password;
      mSchema = schema;
   }

   public String getUrlProp() {
      return mUrl;
   }

   public String getDriverClassProp() {
      return mDriverClass;
   }

   public String getUserNameProp() {
      return mUserName;
   }

   public String getPasswordProp() {
      return mPassword;
   }

   public String getSchemaProp() {
      return mSchema;
   }
}
