// Stand-in for the host IDE framework: the host's ORM plug-in. Its provider is the one that a
// registered plug-in names in its metadata (ormProvider); when the project's
// src/META-INF/persistence.xml names that plug-in's JPA provider (jpaProvider), the host's EJB3
// provider wraps it.
package com.m7.wide.orm;

import com.m7.util.UrlUtil;
import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.ejb3p.config.EJB3ConfigDoc;
import com.m7.wide.mldoc.DocumentMetaData;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.orm.mapping.MappingDoc;
import com.m7.wide.webapp.DefaultWebAppPlugin;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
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

   /**
    * Writes a new file from the template of the plug-in that gives its name an ORM configuration
    * or mapping document type; the type, or null when no plug-in does.
    */
   public String createDocument(URL url) throws Exception {
      Iterator iter = WebAppPluginMetaData.getAllMetaData().iterator();
      while (iter.hasNext()) {
         DefaultWebAppPlugin plugin = (DefaultWebAppPlugin)getWebApp().getPlugin(
            ((WebAppPluginMetaData)iter.next()).getType());
         String docType = plugin.mapUrlToDocType(url);
         DocumentMetaData metaData = docType != null ? DocumentMetaData.getMetaData(docType) : null;
         if (metaData == null)
            continue;
         Class docClass = Class.forName(metaData.getDocumentClassName());
         URL template = ORMConfigDoc.class.isAssignableFrom(docClass) ? plugin.getConfigDocTemplateUrl() :
            MappingDoc.class.isAssignableFrom(docClass) ? plugin.getMappingDocTemplateUrl() : null;
         if (template != null) {
            File file = UrlUtil.getUrlFile(url);
            file.getParentFile().mkdirs();
            try (InputStream in = template.openStream()) {
               Files.copy(in, file.toPath());
            }
            return docType;
         }
      }
      return null;
   }

   /**
    * Deletes a file of the project; the ORM configuration drops the file's mapping entry.
    */
   public void deleteFile(URL url) throws Exception {
      Files.delete(UrlUtil.getUrlFile(url).toPath());
      ORMConfigurator configurator = getORMConfigurator(getWebApp());
      if (configurator != null)
         configurator.deleteMappingUrl(url);
   }
}
