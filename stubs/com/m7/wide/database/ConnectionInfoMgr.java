// Stand-in for the host IDE framework: the named database connections of the IDE.
package com.m7.wide.database;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

// Reads the properties file named by the system property below, with the entries
// <name>.url, <name>.driver, <name>.user, <name>.password and <name>.schema per connection.
public class ConnectionInfoMgr
{
   public static final String FILE_PROP = "wide.connections";

   public static Set getConnectionNames() {
      return getConnectionNames(load());
   }

   private static Set getConnectionNames(Properties p) {
      Set names = new TreeSet();
      for (String key : p.stringPropertyNames())
         if (key.endsWith(".url"))
            names.add(key.substring(0, key.length() - 4));
      return names;
   }

   public static ConnectionInfo getConnectionInfo(String name) {
      Properties p = load();
      String url = p.getProperty(name + ".url");
      if (url == null)
         return null;
      return new ConnectionInfo(name, url, p.getProperty(name + ".driver"),
         p.getProperty(name + ".user"), p.getProperty(name + ".password"),
         p.getProperty(name + ".schema"));
   }

   public static String getConnectionInfoByUrl(String url) {
      Properties p = load();
      for (Object name : getConnectionNames(p))
         if (p.getProperty(name + ".url").equals(url))
            return (String)name;
      return null;
   }

   private static Properties load() {
      Properties p = new Properties();
      String file = System.getProperty(FILE_PROP);
      if (file != null) {
         try (InputStream in = new FileInputStream(file)) {
            p.load(in);
         }
         catch (IOException ex) {
            throw new UncheckedIOException(ex);
         }
      }
      return p;
   }
}
