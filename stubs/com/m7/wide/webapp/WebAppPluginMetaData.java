// Stand-in for the host IDE framework: the registry of web app plug-ins. A plug-in folder holds
// plugin.properties: its type, its plug-in class and its other settings.
package com.m7.wide.webapp;

import com.m7.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class WebAppPluginMetaData
{
   public static final String FILE_NAME = "plugin.properties";
   private static final Map REGISTRY = new LinkedHashMap();

   static {
      // The host's own ORM plug-in has no folder.
      Properties orm = new Properties();
      orm.setProperty("type", "com.m7.webapp.plugin.orm");
      orm.setProperty("class", "com.m7.wide.orm.ORMPlugin");
      register(new WebAppPluginMetaData(orm, null));
   }

   private Properties mProps;
   private URL mUrl;

   private WebAppPluginMetaData(Properties props, URL url) {
      mProps = props;
      mUrl = url;
   }

   /**
    * Loads and registers the plug-in installed in the folder.
    */
   public static WebAppPluginMetaData load(File folder) throws IOException {
      Properties props = new Properties();
      try (InputStream in = new FileInputStream(new File(folder, FILE_NAME))) {
         props.load(in);
      }
      WebAppPluginMetaData metaData = new WebAppPluginMetaData(props,
         FileUtil.getFileUrl(folder.getAbsoluteFile()));
      register(metaData);
      return metaData;
   }

   private static synchronized void register(WebAppPluginMetaData metaData) {
      REGISTRY.put(metaData.getType(), metaData);
   }

   public static synchronized WebAppPluginMetaData getMetaDataByType(String type) {
      return (WebAppPluginMetaData)REGISTRY.get(type);
   }

   public static synchronized Collection getAllMetaData() {
      return REGISTRY.values();
   }

   public String getType() {
      return getProperty("type");
   }

   /**
    * The plug-in's folder.
    */
   public URL getUrl() {
      return mUrl;
   }

   public String getProperty(String name) {
      return mProps.getProperty(name);
   }
}
