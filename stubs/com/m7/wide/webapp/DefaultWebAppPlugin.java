// Stand-in for the host IDE framework: the base of web app plug-ins.
package com.m7.wide.webapp;

import java.net.URL;

public class DefaultWebAppPlugin implements WebAppPlugin
{
   private WebAppPluginMetaData mMetaData;
   private WebApp mWebApp;

   public DefaultWebAppPlugin(WebAppPluginMetaData metaData, WebApp webApp) {
      mMetaData = metaData;
      mWebApp = webApp;
   }

   public WebAppPluginMetaData getMetaData() {
      return mMetaData;
   }

   public WebApp getWebApp() {
      return mWebApp;
   }

   public String mapUrlToDocType(URL url) {
      return null;
   }

   /**
    * The templates of the plug-in's new ORM configuration and mapping documents; null when it
    * has none.
    */
   public URL getConfigDocTemplateUrl() {
      return null;
   }

   public URL getMappingDocTemplateUrl() {
      return null;
   }

   /**
    * Called by the host when the project's class path or settings change.
    */
   public void configurationChanged() {
   }
}
