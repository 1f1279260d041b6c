/*
 * Connects a web app's Hibernate setup to the generic ORM configurator. It finds the Hibernate XML
 * config file, reads and edits the mapping resources listed in it, and supplies Hibernate property
 * names and property metadata. The config file is looked up first in the EJB3 config's
 * "hibernate.ejb.cfgfile" property when Hibernate serves as the EJB3 provider, then in a project
 * property, and finally as the default hibernate.cfg.xml resolved against the Java source folders.
 * Edits load the file through a DocRetriever, change it and save it, and any failure is logged
 * rather than thrown.
 */
package com.m7.wide.hibernate;

import com.m7.util.FileUtil;
import com.m7.util.ObjectUtil;
import com.m7.util.StringUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.LogMgr;
import com.m7.wide.database.ConnectionInfo;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.database.ConnectionOpener;
import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseFactory;
import com.m7.wide.doceditor.DocRetriever;
import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.ejb3p.config.EJB3ConfigDoc;
import com.m7.wide.hibernate.config.HibConfigDoc;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.javasrc.JavaSrcUriResolver;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ConfigPropInfo;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.net.URL;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HibORMConfigurator extends ORMConfigurator
{
   /**
    * Project property whose value is a path, relative to the project folder, to the config file;
    * computeConfigFileUrl uses it only when that file exists.
    */
   public static final String HIB_CFG_FILE_PROP = "hibernate.cfgfile";

   public HibORMConfigurator(WebApp webApp) {
      super(webApp);
   }

   public boolean isHibernateConfigFile() {
      // A hibernate config file is always useful
      return true;
   }

   /**
    * Because isHibernateConfigFile returns true, this returns getConfigFileUrl(), which can still
    * be null when no file was found.
    */
   public URL ensureHibernateConfigFile() {
      if (!isHibernateConfigFile())
         return null;
      return getConfigFileUrl();
   }
   /**
    * Returns a localized error message when the URL is not a Hibernate config file, and null when
    * the URL is acceptable.
    */
   public String couldBeConfigFile(URL configUrl) {
      if (!HibConfigDoc.isHibConfigFile(configUrl))
         return HibernateResourceUtil.getInstance().getMessage(
            ResourceKeys.actionBaseName(),
            "facet.invalidConfig"); // NON-NLS-1
      return null;
   }

   /**
    * True only when the ORM plugin's provider is an EJB3ORMProvider whose wrapped EJB3 provider is
    * a HibORMProvider.
    */
   public boolean isEJB3Provider() {
      // Is Hibernate used as an JPA/EJB3 provider?
      ORMProvider provider =
         ((ORMPlugin)getWebApp().getPlugin("com.m7.webapp.plugin.orm")).getORMProvider(); // NON-NLS-1
      if (provider instanceof EJB3ORMProvider) {
         return ((EJB3ORMProvider)provider).getEJB3Provider() instanceof HibORMProvider;
      }
      return false;
   }

   /**
    * Returns an empty set when the current config doc is null or is not a HibConfigDoc.
    */
   protected Set getMappingResources() {
      ORMConfigDoc doc = getConfigDoc();
      if (doc instanceof HibConfigDoc)
         return ((HibConfigDoc)doc).getMappingResources();
      return Collections.EMPTY_SET;
   }

   /**
    * Does nothing without a config URL; otherwise loads the document fresh from disk, adds all
    * resources in one change and saves once.
    */
   protected void addMappingResources(Set resources) {
      URL configUrl = getConfigFileUrl();
      if (configUrl == null)
         return;
      DocRetriever docRetriever = new DocRetriever(configUrl, getWebApp());
      try {
         HibConfigDoc configDoc = (HibConfigDoc)docRetriever.getDocument();
         configDoc.addMappingResources(resources);
         docRetriever.save();
      }
      catch (Exception ex) {
          LogMgr.getUnhandledExceptionLogger().error(
            "HibORMConfigurator.addMappingResources", ex); // NON-NLS-1
      }
   }

   protected void deleteMappingResource(String resource) {
      URL configUrl = getConfigFileUrl();
      if (configUrl == null)
         return;
      DocRetriever docRetriever = new DocRetriever(configUrl, getWebApp());
      try {
         HibConfigDoc configDoc = (HibConfigDoc)docRetriever.getDocument();
         // Saves only when the document reports that something was removed, so deleting an absent
         // resource leaves the file untouched.
         if (configDoc.deleteMappingResource(resource))
            docRetriever.save();
      }
      catch (Exception ex) {
          LogMgr.getUnhandledExceptionLogger().error(
            "HibORMConfigurator.deleteMappingResource", ex); // NON-NLS-1
      }
   }
   public URL getDocUrlFromClass(String className) {
      assert false;
      return null;
   }

   protected URL computeConfigFileUrl() {
      String uri = null;
      EJB3ConfigDoc ejb3configDoc = getEJB3ConfigDoc();
      if (ejb3configDoc != null)
         uri = ejb3configDoc.getORMPropertyValue("hibernate.ejb.cfgfile");
      // Reached when Hibernate is not the EJB3 provider or the EJB3 config does not set the
      // property.
      if (uri == null) {
         WebProject project = getWebApp().getProject();
         uri = project.getProperty(HIB_CFG_FILE_PROP);
         if (uri != null) {
            // The project property path counts only if the file exists; for example, a property
            // naming a missing file falls through to "hibernate.cfg.xml".
            File file = new File(project.getProjectFolder(), uri);
            if (file.exists())
               return FileUtil.getFileUrl(file);
         }
         uri = "hibernate.cfg.xml"; // NON-NLS-1
      }
      // The EJB3 property value or the default name is resolved against the Java source folders;
      // the result is null when no file is found there.
      File configFile = new JavaSrcUriResolver(getWebApp()).resolve(uri);
      return (configFile != null) ? FileUtil.getFileUrl(configFile) : null;
   }

   /**
    * Resources that the source resolver cannot find are dropped, so the result may hold fewer
    * entries than the mapping resource list.
    */
   protected Set computeMappingUrls() {
      Set mappingResources = getMappingResources();
      Set urls = new HashSet();
      if (!mappingResources.isEmpty()) {
         JavaSrcUriResolver resolver = new JavaSrcUriResolver(getWebApp());
         Iterator iter = mappingResources.iterator();
         while (iter.hasNext()) {
            String resource = (String)iter.next();
            File file = resolver.resolve(resource);
            if (file != null)
               urls.add(FileUtil.getFileUrl(file));
         }
      }
      return urls;
   }

   /**
    * Each URL becomes a source-relative resource; resources already listed are skipped, duplicates
    * collapse in the HashSet, and the file is written once only if anything new remains.
    */
   public void addMappingUrls(List urls)
   {
      JavaSrcUriResolver resolver = new JavaSrcUriResolver(getWebApp());
      Set resources = new HashSet();
      Set existingResources = getMappingResources();
      Iterator iter = urls.iterator();
      while (iter.hasNext()) {
         URL url = (URL)iter.next();
         String resource = resolver.makeRelative(url);
         assert resource != null; // config vs. java-src folder?
         if (resource != null && !existingResources.contains(resource))
            resources.add(resource);
      }
      if (!resources.isEmpty())
         addMappingResources(resources);
   }

   public void deleteMappingUrl(URL url)
   {
      JavaSrcUriResolver resolver = new JavaSrcUriResolver(getWebApp());
      String resource = resolver.makeRelative(url);
      assert resource != null; // config vs. java-src folder?
      if (resource != null)
         deleteMappingResource(resource);
   }

   /**
    * Outside EJB3 use this returns an empty set even if the config file lists mapped classes.
    */
   public Set computeMappingClasses() {
      // Mapping classes are only taken from the config doc for EJB3 use
      if (isEJB3Provider()) {
         ORMConfigDoc doc = getConfigDoc();
         if (doc instanceof HibConfigDoc)
            return ((HibConfigDoc)doc).getMappingClasses();
      }
      return Collections.EMPTY_SET;
   }

   public void addMappingClasses(List classes)
   {
      assert false;
   }

   public void deleteMappingClass(String className)
   {
      assert false;
   }

   public URL getPropertiesInfoUrl() {
      HibernatePlugin plugin = (HibernatePlugin)getWebApp().getPlugin(
         HibernatePlugin.PLUGIN_TYPE);
      // The property metadata file is resolved relative to the Hibernate plugin's metadata URL.
      return UrlUtil.resolveUri(plugin.getMetaData().getUrl(), "config/prop-info.xml");
   }

   @Override
   public Map getPropertiesInfo() {
      // Enumeration strings in the inherited map are updated in place, replacing "${qualifier}"
      // with the version's package prefix; for example "${qualifier}dialect.X" becomes
      // "org.hibernate.dialect.X" for Hibernate 3.
      Map map = super.getPropertiesInfo();
      HibernatePlugin plugin = (HibernatePlugin)getWebApp().getPlugin(
         HibernatePlugin.PLUGIN_TYPE);
      Iterator iter = map.values().iterator();
      while (iter.hasNext()) {
         ConfigPropInfo cpi = (ConfigPropInfo)iter.next();
         String enumeration = cpi.getEnumerationStr();
         if (enumeration != null) {
            enumeration = StringUtil.strReplaceAll(enumeration,
               "${qualifier}", // NON-NLS-1
               plugin.qualifier());
            cpi.setEnumeration(enumeration);
         }
      }
      // Under EJB3 use, an entry for "hibernate.ejb.cfgfile" is added, replacing any entry of the
      // same name.
      if (isEJB3Provider()) {
         ConfigPropInfo cpi = new ConfigPropInfo("hibernate.ejb.cfgfile"); // NON-NLS-1
         cpi.setDescription("XML configuration file to use to configure Hibernate " + // NON-NLS-1
            "(eg. /hibernate.cfg.xml).");
         map.put(cpi.getName(), cpi);
      }
      return map;
   }

   /**
    * Hibernate property keys that hold the connection URL, driver class, user name, password and
    * default schema.
    */
   public ConfigConnectionInfoPropNames getConnectionInfoPropNames() {
      return new ConfigConnectionInfoPropNames(
         "hibernate.connection.url", // NON-NLS-1
         "hibernate.connection.driver_class", // NON-NLS-1
         "hibernate.connection.username", // NON-NLS-1
         "hibernate.connection.password", // NON-NLS-1
         "hibernate.default_schema"); // NON-NLS-1
   }

   @Override
   public boolean setConnectionInfo(ConfigConnectionInfo cci, ORMConfigDoc configDoc) {
      boolean changed = false;
      // The dialect is only recomputed when the driver class differs from the one stored in the
      // config.
      if (!ObjectUtil.equalObjects(cci.getDriverClassName(),
            configDoc.getORMPropertyValue("hibernate.connection.driver_class"))) { // NON-NLS-1
         // Only bother setting the dialect when changing the driver class
         String ciName = ConnectionInfoMgr.getConnectionInfoByUrl(cci.getUrl());
         // The dialect is set only when the URL matches a known connection; a connection is opened
         // so the database product name can be read.
         if (ciName != null) {
            ConnectionInfo ci = ConnectionInfoMgr.getConnectionInfo(ciName);
            try {
               Database db = DatabaseFactory.create(new ConnectionOpener(ci), null);
               String dialect = HibConfigDoc.dbToDialect(
                  db.getDatabaseProductName(), getWebApp());
               configDoc.setORMPropertyValue("hibernate.dialect", dialect);
            }
            catch (SQLException ex) {
               // Connection is not valid
            }
            // Marked changed even if the connection failed and the dialect was left as it was.
            changed = true;
         }
      }
      // The superclass result is OR'ed with the dialect flag, so either kind of change reports
      // true.
      return super.setConnectionInfo(cci, configDoc) | changed;
   }
   /**
    * Returns null unless Hibernate is the EJB3 provider; otherwise the EJB3 provider's config doc,
    * which is cast to EJB3ConfigDoc.
    */
   private EJB3ConfigDoc getEJB3ConfigDoc() {
      if (!isEJB3Provider())
         return null;
      ORMProvider provider =
         ((ORMPlugin)getWebApp().getPlugin("com.m7.webapp.plugin.orm")).getORMProvider(); // NON-NLS-1
      return (EJB3ConfigDoc)provider.getConfigurator().getConfigDoc();
   }
}
