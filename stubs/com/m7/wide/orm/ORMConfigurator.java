// Stand-in for the host IDE framework: the ORM configuration of a web app: its config file
// and the document loaded from it.
package com.m7.wide.orm;

import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.webapp.WebApp;

import java.net.URL;
import java.util.Map;

public abstract class ORMConfigurator
{
   private WebApp mWebApp;

   public ORMConfigurator(WebApp webApp) {
      mWebApp = webApp;
   }

   public WebApp getWebApp() {
      return mWebApp;
   }

   /**
    * The config file, or null when there is none.
    */
   protected abstract URL computeConfigFileUrl();

   public URL getConfigFileUrl() {
      return computeConfigFileUrl();
   }

   public ORMConfigDoc getConfigDoc() {
      throw new UnsupportedOperationException("J5");
   }

   /**
    * Called when the project's class path or settings change.
    */
   public void configurationChanged() {
   }

   public Map getPropertiesInfo() {
      throw new UnsupportedOperationException("J8");
   }

   public void setConnectionInfo(ConfigConnectionInfo cci) {
      throw new UnsupportedOperationException("J9");
   }

   public boolean setConnectionInfo(ConfigConnectionInfo cci, ORMConfigDoc configDoc) {
      throw new UnsupportedOperationException("J9");
   }
}
