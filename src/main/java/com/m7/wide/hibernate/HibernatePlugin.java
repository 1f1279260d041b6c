/*
 * Web-app plugin that detects which Hibernate version is on the project classpath and uses it to
 * choose templates, the package prefix and the reported facet version. It also owns a lazily
 * created configurator and maps file URLs to Hibernate document types. Both the version and the
 * configurator are cached; configurationChanged clears the cached version and forwards the change
 * so that the next call detects the version again.
 */
package com.m7.wide.hibernate;

import com.m7.util.UrlUtil;
import com.m7.wide.eclipse.Util;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.webapp.DefaultWebAppPlugin;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.net.URL;

public class HibernatePlugin extends DefaultWebAppPlugin
{
   private HibORMConfigurator mConfigurator;
   /**
    * Cached version code, null until first detected and again after configurationChanged.
    */
   private Integer mHibernateVersion;

   public static final String PLUGIN_TYPE =
      "com.m7.webapp.plugin.hibernate"; // NON-NLS-1
   public static final String FACET_ID = "workshop.hibernate";
   /**
    * The codes rise with each version, so a test of ">= HIBERNATE_3_0" matches every 3.x code.
    */
   public static final int HIBERNATE_2 = 1;
   public static final int HIBERNATE_3_0 = 2;
   public static final int HIBERNATE_3_1 = 3;
   public static final int HIBERNATE_3_2 = 4;

   public HibernatePlugin(WebAppPluginMetaData metaData, WebApp webApp)
   {
      super(metaData, webApp);
   }

   public HibORMConfigurator getConfigurator() {
      if (mConfigurator == null)
         setConfigurator(new HibORMConfigurator(getWebApp()));
      return mConfigurator;
   }
   public void setConfigurator(HibORMConfigurator configurator) {
      mConfigurator = configurator;
   }

   public int getHibernateVersion() {
      if (mHibernateVersion == null) {
         JavaWebApp webApp = (JavaWebApp)getWebApp();
         int version;
         // Marker classes are checked in this order: the net.sf package first, then markers for
         // 3.2, 3.1 and 3.0; when none is present, 3.2 is assumed.
         if (webApp.hasClass("net.sf.hibernate.Hibernate")) // NON-NLS-1
            version = HIBERNATE_2;
         else if (webApp.hasClass("org.hibernate.bytecode.ClassTransformer")) // NON-NLS-1
            version = HIBERNATE_3_2;
         else if (webApp.hasClass("org.hibernate.dialect.JDataStoreDialect")) // NON-NLS-1
            version = HIBERNATE_3_1;
         else if (webApp.hasClass("org.hibernate.Hibernate")) // NON-NLS-1
            version = HIBERNATE_3_0;
         else
            // Default to latest version - just in case...
            version = HIBERNATE_3_2;
         mHibernateVersion = new Integer(version);
      }
      return mHibernateVersion;
   }

   public URL getMappingDocTemplateUrl() {
      // Every 3.x version shares the 3.0 mapping template, and 2.x uses the 2.0 one.
      String fileName = (getHibernateVersion() >= HIBERNATE_3_0) ?
         "mapping-3.0.hbm.xml" : "mapping-2.0.hbm.xml"; // NON-NLS-1
      return UrlUtil.resolveUri(getMetaData().getUrl(), "mapping/templates/" + // NON-NLS-1
         fileName);
   }

   public URL getConfigDocTemplateUrl() {
      String uri;
      if (getHibernateVersion() >= HIBERNATE_3_0)
         uri = "templates/new-app/hibernate3/hibernate.cfg.xml"; // NON-NLS-1
      else
         uri = "templates/new-app/hibernate2/hibernate.cfg.xml"; // NON-NLS-1
      return UrlUtil.resolveUri(getMetaData().getUrl(), uri);
   }

   /**
    * Returns null when annotations can be used, otherwise a message; the JDK level is checked
    * before the annotations jar.
    */
   public String validateAnnotationsConfig() {
      JavaWebApp webApp = (JavaWebApp)getWebApp();
      if (!Util.isJDK1_5(Util.getJavaProjectFromWebApp(webApp))) {
         return "The project JDK compliance should be at least 1.5 to use annotations.";
      }
      if (!webApp.hasClass("org.hibernate.AnnotationException")) // NON-NLS-1
         return "The project should include the Hibernate Annotations jar file(s) to use annotations.";
      return null;
   }

   /**
    * Returns a fully qualified class name.
    * @return the fully qualified name for the given name
    *    ie. "org.hibernate.<name>" or "net.sf.hibernate.<name>"
    */
   public String qualify(String name) {
      return qualifier() + name;
   }

   public String qualifier() {
      // For example, HIBERNATE_3_1 gives "org.hibernate." and HIBERNATE_2 gives
      // "net.sf.hibernate.".
      return (getHibernateVersion() >= HIBERNATE_3_0) ?
         "org.hibernate." : "net.sf.hibernate."; // NON-NLS-1
   }

   public String mapUrlToDocType(URL url) {
      HibORMConfigurator configurator = getConfigurator();
      String docType = null;
      // A file counts as the configuration when it is named hibernate.cfg.xml or matches the
      // configured file URL.
      if ("hibernate.cfg.xml".equals(UrlUtil.getUrlFileName(url)) || // NON-NLS-1
            url.equals(configurator.getConfigFileUrl())) {
         if (!configurator.isHibernateConfigFile())
            return null;
         docType = "text/xml/hibernate-configuration"; // NON-NLS-1
      }
      if (docType == null) {
         String fileName = UrlUtil.getUrlFileName(url);
         // For example, "Order.hbm.xml" or "Order.hbm" maps to the mapping doc type, while other
         // names leave docType null.
         if (fileName != null && (fileName.endsWith(".hbm.xml") || // NON-NLS-1
               fileName.endsWith(".hbm"))) // NON-NLS-1
            docType = "text/xml/hibernate-mapping"; // NON-NLS-1
      }
      // Check if there is a Hibernate configuration file (ie. hibernate support is configured),
      // otherwise treat the doc as plain XML
      if (docType != null && !isEnabled())
         docType = "text/xml"; // NON-NLS-1
      return docType;
   }

   /**
    * Enabled means the configurator found a config file URL.
    */
   public boolean isEnabled() {
      return getConfigurator().getConfigFileUrl() != null;
   }
   @Override
   public void configurationChanged() {
      mHibernateVersion = null;
      if (mConfigurator != null)
         mConfigurator.configurationChanged();
      super.configurationChanged();
   }

   /**
    * Without a config file, a version is reported only when Hibernate is the EJB3 provider;
    * otherwise the version code maps to a string, for example HIBERNATE_3_1 gives "3.1".
    */
   public String computeFacetVersion() {
      if (!isEnabled()) {
         // Hibernate files exist but no configuration file - treat it as if Hibernate
         // is not there either
         if (!getConfigurator().isEJB3Provider())
            return null;
      }
      int version = getHibernateVersion();
      if (version == HIBERNATE_2)
         return "2.1"; // NON-NLS-1
      if (version == HIBERNATE_3_0)
         return "3.0"; // NON-NLS-1
      if (version == HIBERNATE_3_1)
         return "3.1"; // NON-NLS-1
      if (version == HIBERNATE_3_2)
         return "3.2"; // NON-NLS-1
      assert false;
      return null;
   }
}
