/*
 * Builds a fresh web project folder for each case and reads the HibernatePlugin and ORMPlugin that
 * the host attaches to its first web app. The assertions cover how the Hibernate version, facet
 * version and enabled state follow the class path, and which document types and templates the
 * plug-in gives. They also cover the annotations check, the ORM or JPA provider, and the order in
 * which the configuration file is looked up. The plug-in is loaded once per class, before any test
 * builds a project. Every project lives under the rule's temporary folder.
 */
package com.m7.wide.hibernate;

import com.m7.util.FileUtil;
import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.eclipse.Util;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.project.WebProject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URL;

import static com.m7.wide.hibernate.Samples.CFG;
import static com.m7.wide.hibernate.Samples.write;
import static org.junit.Assert.*;

/**
 * Jobs J1-J4: the plug-in as the host creates it for a web project.
 */
public class HibernatePluginTest
{
   /**
    * A persistence.xml with one unit whose provider is Hibernate's; %s takes the properties body.
    * jpaProvider swaps the provider name to show that only Hibernate's makes the configurator an
    * EJB3 provider.
    */
   static final String JPA = "<persistence><persistence-unit name=\"u\">" +
      "<provider>org.hibernate.ejb.HibernatePersistence</provider><properties>%s</properties>" +
      "</persistence-unit></persistence>";

   /**
    * Each test gets its own folders, removed after the test, so projects never share files.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void loadPlugin() throws Exception {
      // Registers the plug-in once for the whole class, before any test creates a WebProject.
      Samples.loadPlugin();
   }

   /** A web project folder holding the given files ("path", content, ...) and jars. */
   JavaWebApp project(String[] files, String... jars) throws Exception {
      // Each call makes a new folder, so the same plug-in is asked about an independent project
      // every time.
      File dir = tmp.newFolder();
      new File(dir, "src").mkdirs();
      File lib = new File(dir, "WebContent/WEB-INF/lib");
      lib.mkdirs();
      // Jars are copied by name from the folder in the jars.dir system property; the version tests
      // rely on these file names.
      for (String jar : jars)
         FileUtil.copyFiles(new File(System.getProperty("jars.dir"), jar), new File(lib, jar));
      // files holds path/content pairs, so its length must be even; WITH_CFG writes the single
      // file src/hibernate.cfg.xml.
      for (int i = 0; i < files.length; i += 2)
         write(new File(dir, files[i]), files[i + 1]);
      return (JavaWebApp)new WebProject(dir).getWebApp(0);
   }

   static HibernatePlugin plugin(JavaWebApp webApp) {
      return (HibernatePlugin)webApp.getPlugin(HibernatePlugin.PLUGIN_TYPE);
   }

   static URL url(JavaWebApp webApp, String path) {
      // Paths are resolved against the project folder, not the web root, so "src/..." reaches the
      // source folder.
      return FileUtil.getFileUrl(new File(webApp.getProject().getProjectFolder(), path));
   }

   static final String[] WITH_CFG = {"src/hibernate.cfg.xml", CFG};

   @Test
   public void versionFollowsClassPath() throws Exception {
      // The detected version follows the jar name: hibernate-2.1.8.jar gives HIBERNATE_2, the
      // net.sf package and facet 2.1, while 3.2.7 gives the org.hibernate package.
      HibernatePlugin p = plugin(project(WITH_CFG, "hibernate-2.1.8.jar"));
      assertEquals(HibernatePlugin.HIBERNATE_2, p.getHibernateVersion());
      assertEquals("net.sf.hibernate.Session", p.qualify("Session"));
      assertEquals("2.1", p.computeFacetVersion());
      p = plugin(project(WITH_CFG, "hibernate-3.1.3.jar"));
      assertEquals(HibernatePlugin.HIBERNATE_3_1, p.getHibernateVersion());
      assertEquals("3.1", p.computeFacetVersion());
      p = plugin(project(WITH_CFG, "hibernate-3.2.7.ga.jar"));
      assertEquals("3.2", p.computeFacetVersion());
      assertEquals("org.hibernate.Session", p.qualify("Session"));
      // Without any jar, an empty org/hibernate/Hibernate.class under WEB-INF/classes is enough
      // for facet 3.0; only the file's presence counts, not its content.
      p = plugin(project(new String[] {"src/hibernate.cfg.xml", CFG,
         "WebContent/WEB-INF/classes/org/hibernate/Hibernate.class", ""}));
      assertEquals("3.0", p.computeFacetVersion());
      assertTrue(p.isEnabled());
   }

   @Test
   public void noHibernateAndReDetection() throws Exception {
      JavaWebApp webApp = project(new String[0]);
      HibernatePlugin p = plugin(webApp);
      // With no Hibernate on the class path, the version still reads HIBERNATE_3_2, but the
      // plug-in is disabled and gives no facet version.
      assertEquals(HibernatePlugin.HIBERNATE_3_2, p.getHibernateVersion());
      assertFalse(p.isEnabled());
      assertNull(p.computeFacetVersion());
      File lib = new File(webApp.getRootFolder(), "WEB-INF/lib/hibernate-2.1.8.jar");
      FileUtil.copyFiles(new File(System.getProperty("jars.dir"), lib.getName()), lib);
      write(new File(webApp.getSrcFolder(), "hibernate.cfg.xml"), CFG);
      // Adding a jar and a config file changes nothing until configurationChanged() runs;
      // detection is kept until the web app reports a change.
      assertEquals(HibernatePlugin.HIBERNATE_3_2, p.getHibernateVersion());
      webApp.configurationChanged();
      assertEquals(HibernatePlugin.HIBERNATE_2, p.getHibernateVersion());
      assertEquals("2.1", p.computeFacetVersion());
   }

   @Test
   public void documentTypes() throws Exception {
      JavaWebApp webApp = project(new String[] {"conf/my.cfg.xml", CFG});
      HibernatePlugin p = plugin(webApp);
      // Before the property is set, .hbm.xml and hibernate.cfg.xml map only to plain text/xml, and
      // other.xml to nothing.
      assertEquals("text/xml", p.mapUrlToDocType(url(webApp, "src/a/A.hbm.xml")));
      assertEquals("text/xml", p.mapUrlToDocType(url(webApp, "src/hibernate.cfg.xml")));
      assertNull(p.mapUrlToDocType(url(webApp, "src/a/other.xml")));
      // Once the project property names conf/my.cfg.xml, that file and .hbm or .hbm.xml files get
      // the Hibernate document types.
      webApp.getProject().setProperty(HibORMConfigurator.HIB_CFG_FILE_PROP, "conf/my.cfg.xml");
      assertEquals("text/xml/hibernate-configuration",
         webApp.getDocType(url(webApp, "conf/my.cfg.xml")));
      assertEquals("text/xml/hibernate-mapping", p.mapUrlToDocType(url(webApp, "src/A.hbm")));
      assertEquals("text/xml/hibernate-mapping", p.mapUrlToDocType(url(webApp, "src/A.hbm.xml")));
      assertNull(p.mapUrlToDocType(url(webApp, "src/a/other.xml")));
   }

   @Test
   public void templates() throws Exception {
      // Templates follow the detected version: the 2.1.8 jar gives the 2.0 DTDs, and 3.1.3 gives
      // the 3.0 DTDs.
      HibernatePlugin p = plugin(project(new String[0], "hibernate-2.1.8.jar"));
      assertTemplate(p.getMappingDocTemplateUrl(), "mapping-2.0.dtd");
      assertTemplate(p.getConfigDocTemplateUrl(), "configuration-2.0.dtd");
      p = plugin(project(new String[0], "hibernate-3.1.3.jar"));
      assertTemplate(p.getMappingDocTemplateUrl(), "mapping-3.0.dtd");
      assertTemplate(p.getConfigDocTemplateUrl(), "configuration-3.0.dtd");
   }

   @Test
   public void newDocumentsFromTemplates() throws Exception {
      JavaWebApp webApp = project(WITH_CFG, "hibernate-2.1.8.jar");
      ORMPlugin orm = (ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE);
      // createDocument returns the document type it chose and writes the matching template to the
      // file.
      assertEquals("text/xml/hibernate-mapping", orm.createDocument(url(webApp, "src/a/A.hbm.xml")));
      assertTemplate(url(webApp, "src/a/A.hbm.xml"), "mapping-2.0.dtd");
      assertEquals("text/xml/hibernate-configuration", orm.createDocument(url(webApp, "src/b/hibernate.cfg.xml")));
      assertTemplate(url(webApp, "src/b/hibernate.cfg.xml"), "configuration-2.0.dtd");
      // A name with no Hibernate document type is refused with null, and no file is created.
      assertNull(orm.createDocument(url(webApp, "src/a/other.xml")));
      assertFalse(new File(webApp.getSrcFolder(), "a/other.xml").exists());
   }

   static void assertTemplate(URL url, String dtd) throws Exception {
      // Reads the whole template; the URL is the failure message.
      assertTrue(url.toString(), new String(url.openStream().readAllBytes()).contains(dtd));
   }

   @Test
   public void annotationsConfig() throws Exception {
      JavaWebApp webApp = project(new String[0]);
      // Compliance 1.4 fails on the JDK level; 1.5 then fails on the missing annotations jar. An
      // empty AnnotationException.class under WEB-INF/classes clears the check, and null means
      // annotations can be used.
      webApp.getProject().setProperty(Util.COMPLIANCE_PROP, "1.4");
      assertTrue(plugin(webApp).validateAnnotationsConfig().contains("JDK compliance"));
      webApp.getProject().setProperty(Util.COMPLIANCE_PROP, "1.5");
      assertTrue(plugin(webApp).validateAnnotationsConfig().contains("Annotations jar"));
      write(new File(webApp.getRootFolder(), "WEB-INF/classes/org/hibernate/AnnotationException.class"), "");
      assertNull(plugin(webApp).validateAnnotationsConfig());
   }

   @Test
   public void ormProvider() throws Exception {
      JavaWebApp webApp = project(WITH_CFG, "hibernate-3.2.7.ga.jar");
      ORMProvider provider = ((ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE)).getORMProvider();
      // A project with a config file and no JPA gets the plain Hibernate provider, which shares
      // the plug-in's own configurator.
      assertTrue(provider instanceof HibORMProvider);
      assertSame(plugin(webApp).getConfigurator(), provider.getConfigurator());
      assertEquals("Hibernate", provider.getDisplayName());
      assertNotNull(provider.getIconUrl().openStream().read());
      assertTrue(provider.createORMEditor() instanceof HibORMEditor);
      assertFalse(plugin(webApp).getConfigurator().isEJB3Provider());
   }

   @Test
   public void jpaProvider() throws Exception {
      JavaWebApp webApp = project(new String[] {"src/META-INF/persistence.xml",
         String.format(JPA, "")}, "hibernate-3.2.7.ga.jar");
      ORMProvider provider = ((ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE)).getORMProvider();
      // With a Hibernate persistence unit, the ORM provider is an EJB3 provider that wraps the
      // Hibernate one.
      assertTrue(((EJB3ORMProvider)provider).getEJB3Provider() instanceof HibORMProvider);
      assertTrue(plugin(webApp).getConfigurator().isEJB3Provider());
      // no config file, yet a facet version: Hibernate is the JPA provider
      assertEquals("3.2", plugin(webApp).computeFacetVersion());
      webApp = project(new String[] {"src/META-INF/persistence.xml",
         JPA.replace("org.hibernate.ejb.HibernatePersistence", "other.Provider")});
      assertFalse(plugin(webApp).getConfigurator().isEJB3Provider());
   }

   @Test
   public void configFileLookupOrder() throws Exception {
      JavaWebApp webApp = project(new String[] {"src/hibernate.cfg.xml", CFG,
         "conf/my.cfg.xml", CFG, "src/jpa/h.cfg.xml", CFG});
      HibORMConfigurator c = plugin(webApp).getConfigurator();
      // Lookup order: src/hibernate.cfg.xml by default. The property is used only if its file
      // exists, so conf/missing.xml falls back. A hibernate.ejb.cfgfile in persistence.xml,
      // relative to src, wins over the property. The same configurator sees each change without
      // configurationChanged().
      assertEquals(url(webApp, "src/hibernate.cfg.xml"), c.getConfigFileUrl());
      webApp.getProject().setProperty(HibORMConfigurator.HIB_CFG_FILE_PROP, "conf/missing.xml");
      assertEquals(url(webApp, "src/hibernate.cfg.xml"), c.getConfigFileUrl());
      webApp.getProject().setProperty(HibORMConfigurator.HIB_CFG_FILE_PROP, "conf/my.cfg.xml");
      assertEquals(url(webApp, "conf/my.cfg.xml"), c.getConfigFileUrl());
      write(new File(webApp.getSrcFolder(), "META-INF/persistence.xml"), String.format(JPA,
         "<property name=\"hibernate.ejb.cfgfile\" value=\"/jpa/h.cfg.xml\"/>"));
      assertEquals(url(webApp, "src/jpa/h.cfg.xml"), c.getConfigFileUrl());
      // An empty project has no config file at all.
      assertNull(plugin(project(new String[0])).getConfigurator().getConfigFileUrl());
   }

   @Test
   public void couldBeConfigFile() throws Exception {
      JavaWebApp webApp = project(new String[] {"src/hibernate.cfg.xml", CFG,
         "src/A.hbm.xml", "<?xml version=\"1.0\"?>\n<hibernate-mapping/>"});
      HibORMConfigurator c = plugin(webApp).getConfigurator();
      // A real configuration file passes with null, while a mapping document gets the
      // facet.invalidConfig message from the action resources.
      assertNull(c.couldBeConfigFile(url(webApp, "src/hibernate.cfg.xml")));
      assertEquals(HibernateResourceUtil.getInstance().getMessage(
         com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.invalidConfig"),
         c.couldBeConfigFile(url(webApp, "src/A.hbm.xml")));
   }
}
