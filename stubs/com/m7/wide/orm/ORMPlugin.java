// Stand-in for the host IDE framework: the host's ORM plug-in. Its provider is the one that a
// registered plug-in names in its metadata (ormProvider); when the project's
// src/META-INF/persistence.xml names that plug-in's JPA provider (jpaProvider), the host's EJB3
// provider wraps it.
package com.m7.wide.orm;

import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.ejb3p.config.EJB3ConfigDoc;
import com.m7.wide.webapp.DefaultWebAppPlugin;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.util.Iterator;

public class ORMPlugin extends DefaultWebAppPlugin
{
   public static final String PLUGIN_TYPE = "com.m7.webapp.plugin.orm";

   public ORMPlugin(WebAppPluginMetaData metaData, WebApp webApp) {
      super(metaData, webApp);
   }

   public static ORMConfigurator getORMConfigurator(WebApp webApp) {
      ORMProvider provider = ((ORMPlugin)webApp.getPlugin(PLUGIN_TYPE)).getORMProvider();
      return (provider != null) ? provider.getConfigurator() : null;
   }

   /**
    * Null when no registered plug-in provides an ORM.
    */
   public ORMProvider getORMProvider() {
      Iterator iter = WebAppPluginMetaData.getAllMetaData().iterator();
      while (iter.hasNext()) {
         WebAppPluginMetaData metaData = (WebAppPluginMetaData)iter.next();
         String providerClass = metaData.getProperty("ormProvider");
         if (providerClass == null)
            continue;
         ORMProvider provider;
         try {
            provider = (ORMProvider)Class.forName(providerClass)
               .getConstructor(WebApp.class).newInstance(getWebApp());
         }
         catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create the ORM provider " + providerClass, ex);
         }
         EJB3ConfigDoc ejb3Doc = EJB3ConfigDoc.load(getWebApp());
         if (ejb3Doc != null && ejb3Doc.getProvider() != null &&
               ejb3Doc.getProvider().equals(metaData.getProperty("jpaProvider")))
            return new EJB3ORMProvider(getWebApp(), provider, ejb3Doc);
         return provider;
      }
      return null;
   }
}
