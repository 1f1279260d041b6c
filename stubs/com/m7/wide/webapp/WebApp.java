// Stand-in for the host IDE framework: a web app of a web project, with the plug-ins the host
// created for it.
package com.m7.wide.webapp;

import com.m7.util.FileUtil;
import com.m7.wide.project.WebProject;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebApp
{
   private WebProject mProject;
   private File mRootFolder;
   private Map mPlugins = new LinkedHashMap();

   public WebApp(WebProject project, File rootFolder) {
      mProject = project;
      mRootFolder = rootFolder;
   }

   public WebProject getProject() {
      return mProject;
   }

   public File getRootFolder() {
      return mRootFolder;
   }

   public URL getRootUrl() {
      return FileUtil.getFileUrl(mRootFolder);
   }

   /**
    * The plug-in of the type, created from its registered metadata on first use; null when no
    * plug-in of that type is registered.
    */
   public synchronized WebAppPlugin getPlugin(String type) {
      WebAppPlugin plugin = (WebAppPlugin)mPlugins.get(type);
      WebAppPluginMetaData metaData = WebAppPluginMetaData.getMetaDataByType(type);
      if (plugin == null && metaData != null) {
         try {
            plugin = (WebAppPlugin)Class.forName(metaData.getProperty("class"))
               .getConstructor(WebAppPluginMetaData.class, WebApp.class)
               .newInstance(metaData, this);
         }
         catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create the plug-in " + type, ex);
         }
         mPlugins.put(type, plugin);
      }
      return plugin;
   }

   /**
    * The document type that the first registered plug-in gives the file, or null.
    */
   public String getDocType(URL url) {
      Iterator iter = WebAppPluginMetaData.getAllMetaData().iterator();
      while (iter.hasNext()) {
         String docType = getPlugin(((WebAppPluginMetaData)iter.next()).getType())
            .mapUrlToDocType(url);
         if (docType != null)
            return docType;
      }
      return null;
   }

   /**
    * Tells every plug-in that the project's class path or settings changed.
    */
   public synchronized void configurationChanged() {
      Iterator iter = mPlugins.values().iterator();
      while (iter.hasNext())
         ((WebAppPlugin)iter.next()).configurationChanged();
   }
}
