/*
 * Tests the Hibernate configuration support of a web project against real hibernate.cfg.xml files
 * built in a temporary folder. Each test calls project() to copy a Hibernate jar, write the config
 * from the CFG template plus a mapping file and a Java source, and open the project. It then works
 * through the plug-in's configurator or a parsed HibConfigDoc. The checks cover mapping URL and
 * class lists, edits that must leave the file untouched when nothing changes, property reads and
 * writes under both short and "hibernate."-prefixed names, dialect tables, connection settings and
 * validation messages. The plug-in is loaded once for the class before any project is opened.
 */
package com.m7.wide.hibernate.config;

import com.m7.wide.hibernate.Samples;
import com.m7.util.FileUtil;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.doceditor.DocRetriever;
import com.m7.wide.hibernate.HibORMConfigurator;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.ElementMessage;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ConfigPropInfo;
import com.m7.wide.project.WebProject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.m7.wide.hibernate.Samples.write;
import static org.junit.Assert.*;

/**
 * Jobs J5-J10: the configuration document and the configurator on hibernate.cfg.xml files.
 */
public class HibConfigTest
{
   /**
    * Format template with two arguments, the DTD version (used a second time through %<s, which
    * reuses the previous argument) and the session-factory body; tests compare rewritten files
    * with it character for character, so its spacing and newlines matter.
    */
   static final String CFG = "<?xml version=\"1.0\"?>\n<!DOCTYPE hibernate-configuration PUBLIC " +
      "\"-//Hibernate/Hibernate Configuration DTD %s//EN\" " +
      "\"http://hibernate.sourceforge.net/hibernate-configuration-%<s.dtd\">\n<!-- shop -->\n" +
      "<hibernate-configuration>\n   <session-factory>\n%s   </session-factory>\n" +
      "</hibernate-configuration>\n";
   /**
    * Three mapping entries: a resource whose file project() always writes, a resource whose file
    * is never written, and a class entry; each line carries the six-space indent and trailing
    * newline that CFG expects of its body.
    */
   static final String MAPPINGS = "      <mapping resource=\"shop/Item.hbm.xml\"/>\n" +
      "      <mapping resource=\"shop/Gone.hbm.xml\"/>\n      <mapping class=\"shop.Item\"/>\n";

   /**
    * A fresh folder for each test, removed by JUnit afterwards.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void loadPlugin() throws Exception {
      // Runs once before any test of this class, so every project opened below sees the plug-in.
      Samples.loadPlugin();
   }

   /** A web project with src/hibernate.cfg.xml of the DTD version and session-factory body. */
   JavaWebApp project(String dtd, String body, String jar, String... files) throws Exception {
      File dir = tmp.newFolder();
      File lib = new File(dir, "WebContent/WEB-INF/lib/" + jar);
      lib.getParentFile().mkdirs();
      // The jar comes from the directory named by the jars.dir system property, so the tests
      // depend on it being set.
      FileUtil.copyFiles(new File(System.getProperty("jars.dir"), jar), lib);
      // The config always sits at src/hibernate.cfg.xml, which cfg() later reads back through the
      // web app's source folder.
      write(new File(dir, "src/hibernate.cfg.xml"), String.format(CFG, dtd, body));
      // Only Item.hbm.xml is written, so the Gone.hbm.xml entry in MAPPINGS names a missing file.
      write(new File(dir, "src/shop/Item.hbm.xml"), "<hibernate-mapping/>");
      write(new File(dir, "src/shop/Item.java"), "package shop; class Item {}");
      // Extra files come as path and content pairs; an odd count would throw
      // ArrayIndexOutOfBoundsException on files[i + 1].
      for (int i = 0; i < files.length; i += 2)
         write(new File(dir, files[i]), files[i + 1]);
      return (JavaWebApp)new WebProject(dir).getWebApp(0);
   }

   /**
    * The configurator is reached through the HibernatePlugin registered on the web app.
    */
   static HibORMConfigurator configurator(JavaWebApp webApp) {
      return ((HibernatePlugin)webApp.getPlugin(HibernatePlugin.PLUGIN_TYPE)).getConfigurator();
   }

   static File cfg(JavaWebApp webApp) {
      return new File(webApp.getSrcFolder(), "hibernate.cfg.xml");
   }

   /**
    * Parses the config through DocRetriever from its file URL; the cast fails if the retriever
    * yields another document type.
    */
   static HibConfigDoc doc(JavaWebApp webApp) throws Exception {
      return (HibConfigDoc)new DocRetriever(FileUtil.getFileUrl(cfg(webApp)), webApp).getDocument();
   }

   @Test
   public void mappingList() throws Exception {
      JavaWebApp webApp = project("3.0", MAPPINGS, "hibernate-3.2.7.ga.jar");
      HibORMConfigurator c = configurator(webApp);
      // Only the existing Item.hbm.xml is reported: the Gone entry's file is missing and the class
      // entry is not a URL.
      assertEquals(Set.of(FileUtil.getFileUrl(new File(webApp.getSrcFolder(), "shop/Item.hbm.xml"))),
         c.getMappingUrls());
      // Class mappings stay empty until a persistence.xml naming the Hibernate provider exists;
      // once it is written, the same configurator reports shop.Item, so the set is computed again
      // on each call.
      assertTrue(c.computeMappingClasses().isEmpty());
      write(new File(webApp.getSrcFolder(), "META-INF/persistence.xml"), "<persistence>" +
         "<persistence-unit name=\"u\"><provider>org.hibernate.ejb.HibernatePersistence</provider>" +
         "</persistence-unit></persistence>");
      assertEquals(Set.of("shop.Item"), c.computeMappingClasses());
   }

   @Test
   public void addAndDeleteMappings() throws Exception {
      JavaWebApp webApp = project("3.0", MAPPINGS, "hibernate-3.2.7.ga.jar");
      HibORMConfigurator c = configurator(webApp);
      File item = new File(webApp.getSrcFolder(), "shop/Item.hbm.xml");
      File order = new File(webApp.getSrcFolder(), "shop/Order.hbm.xml");
      write(order, "<hibernate-mapping/>");
      // A known timestamp marks the file; adding a mapping that is already listed and deleting one
      // that is not must leave it unwritten.
      cfg(webApp).setLastModified(1000);
      c.addMappingUrls(Arrays.asList(FileUtil.getFileUrl(item)));
      c.deleteMappingUrl(FileUtil.getFileUrl(order));
      assertEquals(1000, cfg(webApp).lastModified());

      // Only Order is new, so the expected text is the original with one entry appended after the
      // last mapping at the same indent.
      c.addMappingUrls(Arrays.asList(FileUtil.getFileUrl(item), FileUtil.getFileUrl(order)));
      String text = Files.readString(cfg(webApp).toPath());
      assertEquals(String.format(CFG, "3.0", MAPPINGS + "      <mapping resource=\"shop/Order.hbm.xml\"/>\n"), text);
      // Item and Order; Gone still counts as missing.
      assertEquals(2, c.getMappingUrls().size());

      // Adds a second Item resource entry just before the class entry, so two entries now name
      // Item.
      write(cfg(webApp), text.replace("<mapping class", "<mapping resource=\"shop/Item.hbm.xml\"/><mapping class"));
      // the host's ORM support deletes the file, and the configuration drops its first entry
      ((ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE)).deleteFile(FileUtil.getFileUrl(item));
      // The mapping file itself is gone from disk.
      assertFalse(item.exists());
      // Item is still listed, so only the first of its two entries was dropped; Gone and Order
      // remain.
      assertEquals(Set.of("shop/Item.hbm.xml", "shop/Gone.hbm.xml", "shop/Order.hbm.xml"),
         doc(webApp).getMappingResources());
      // The XML declaration, DOCTYPE and comment are kept, and Gone is now the first mapping.
      assertTrue(Files.readString(cfg(webApp).toPath()).startsWith("<?xml version=\"1.0\"?>\n" +
         "<!DOCTYPE hibernate-configuration PUBLIC \"-//Hibernate/Hibernate Configuration DTD 3.0//EN\" " +
         "\"http://hibernate.sourceforge.net/hibernate-configuration-3.0.dtd\">\n<!-- shop -->\n" +
         "<hibernate-configuration>\n   <session-factory>\n      <mapping resource=\"shop/Gone.hbm.xml\"/>"));
   }

   @Test
   public void properties() throws Exception {
      // The value is wrapped in a newline and spaces so the test can show that reads trim it, "\n
      // x.D " becoming "x.D".
      JavaWebApp webApp = project("3.0", "      <property name=\"dialect\">\n x.D </property>\n" +
         MAPPINGS, "hibernate-3.2.7.ga.jar");
      HibConfigDoc doc = doc(webApp);
      assertEquals(HibConfigDoc.VERSION_3_0, doc.getVersion());
      assertTrue(doc.getSessionFactory() instanceof SessionFactoryElem);
      // The prefixed name finds the element stored under its short name.
      assertEquals("x.D", doc.getORMPropertyValue("hibernate.dialect"));
      // The ampersand must be escaped in the written text, as the check on the text below shows.
      doc.setORMPropertyValue("hibernate.dialect", "a & b");
      // A property that is absent is added after the existing property and before the first
      // mapping.
      doc.setORMPropertyValue("show_sql", "true");
      assertEquals("true", doc.getORMPropertyValue("hibernate.show_sql"));
      assertEquals("a & b", doc.getORMPropertyValue("dialect"));
      String text = doc.getText().toString();
      assertTrue(text, text.contains("<property name=\"dialect\">a &amp; b</property>\n" +
         "      <property name=\"show_sql\">true</property>\n      <mapping"));
      // Setting null removes the element; doing so for a name that is absent must not throw.
      doc.setORMPropertyValue("hibernate.dialect", null);
      doc.setORMPropertyValue("absent", null);
      assertNull(doc.getORMPropertyValue("dialect"));
      assertFalse(doc.getText().toString().contains("dialect"));

      // Dialect class names are mapped to display labels; the 3.x jar gives 26 entries and the 2.1
      // jar below gives 21.
      Map dialects = doc.getPossibleDialects();
      assertEquals(26, dialects.size());
      assertEquals("Apache Derby (aka Cloudscape)", dialects.get("org.hibernate.dialect.DerbyDialect"));
      assertEquals("org.hibernate.dialect.SQLServerDialect", HibConfigDoc.dbToDialect("Microsoft SQL Server", webApp));
      assertEquals("org.hibernate.dialect.MySQLDialect", HibConfigDoc.dbToDialect("MySQL", webApp));
      // A null database name falls back to the generic dialect.
      assertEquals("org.hibernate.dialect.GenericDialect", HibConfigDoc.dbToDialect(null, webApp));

      webApp = project("2.0", MAPPINGS, "hibernate-2.1.8.jar");
      doc = doc(webApp);
      assertEquals(HibConfigDoc.VERSION_2_0, doc.getVersion());
      assertEquals(21, doc.getPossibleDialects().size());
      // With a 2.x jar the dialect classes come from the net.sf.hibernate packages.
      assertEquals("net.sf.hibernate.dialect.HSQLDialect", HibConfigDoc.dbToDialect("HSQL Database Engine", webApp));
   }

   @Test
   public void propertiesInfo() throws Exception {
      String lookup = "hibernate.transaction.manager_lookup_class";
      // For a 2.1 project the enumeration lists net.sf classes, and the EJB-only
      // hibernate.ejb.cfgfile key is absent.
      Map info = configurator(project("2.0", MAPPINGS, "hibernate-2.1.8.jar")).getPropertiesInfo();
      assertTrue(((ConfigPropInfo)info.get(lookup)).getEnumeration()
         .contains("net.sf.hibernate.transaction.JBossTransactionManagerLookup"));
      assertFalse(info.containsKey("hibernate.ejb.cfgfile"));
      // Each of these names, prefixed with "hibernate.", must come with a description.
      for (String name : new String[] {"connection.datasource", "jndi.url", "jndi.class",
            "transaction.factory_class", "c3p0.min_size", "c3p0.max_size", "c3p0.max_statements",
            "c3p0.timeout", "c3p0.idle_test_period"})
         assertNotNull(name, ((ConfigPropInfo)info.get("hibernate." + name)).getDescription());
      // A 3.x project with a persistence.xml naming the Hibernate provider adds the hibernate.ejb
      // keys.
      info = configurator(project("3.0", MAPPINGS, "hibernate-3.2.7.ga.jar", "src/META-INF/persistence.xml",
         "<persistence><persistence-unit name=\"u\"><provider>org.hibernate.ejb.HibernatePersistence" +
         "</provider></persistence-unit></persistence>")).getPropertiesInfo();
      List values = ((ConfigPropInfo)info.get(lookup)).getEnumeration();
      assertTrue(values.contains("org.hibernate.transaction.WeblogicTransactionManagerLookup"));
      // No entry may contain "$", so nested classes must not appear as choices.
      assertFalse(values.toString().contains("$"));
      assertTrue(info.containsKey("hibernate.ejb.cfgfile"));
   }

   @Test
   public void connectionInfo() throws Exception {
      // An existing username element with value "old" lets the test show it is replaced rather
      // than duplicated.
      JavaWebApp webApp = project("3.0", "      <property name=\"connection.username\">old</property>\n",
         "hibernate-3.2.7.ga.jar");
      File conns = tmp.newFile();
      String url = "jdbc:hsqldb:file:" + tmp.getRoot() + "/db/shop;shutdown=true";
      // The connection file sets url, driver, user and an empty password under the "shop" key,
      // with each colon of the URL backslash-escaped.
      write(conns, "shop.url=" + url.replace(":", "\\:") + "\nshop.driver=org.hsqldb.jdbc.JDBCDriver\n" +
         "shop.user=SA\nshop.password=\n");
      // Points ConnectionInfoMgr at the temporary file; the finally block clears the property so
      // later tests do not see it.
      System.setProperty(ConnectionInfoMgr.FILE_PROP, conns.getPath());
      try {
         // "PUBLIC" ends up as the default_schema property.
         ConfigConnectionInfo cci = new ConfigConnectionInfo(ConnectionInfoMgr.getConnectionInfo("shop"), "PUBLIC");
         configurator(webApp).setConnectionInfo(cci);
         HibConfigDoc doc = doc(webApp);
         // The dialect is filled in from the connection, here the HSQL one.
         assertEquals("org.hibernate.dialect.HSQLDialect", doc.getORMPropertyValue("dialect"));
         assertEquals(url, doc.getORMPropertyValue("hibernate.connection.url"));
         assertEquals("org.hsqldb.jdbc.JDBCDriver", doc.getORMPropertyValue("connection.driver_class"));
         assertEquals("SA", doc.getORMPropertyValue("hibernate.connection.username"));
         assertEquals("PUBLIC", doc.getORMPropertyValue("default_schema"));
         // Splitting on the name gives one more piece than it has occurrences, so 2 pieces means
         // the username element exists exactly once.
         assertEquals(1, doc.getText().toString().split("connection.username").length - 1);
         // Setting the same connection a second time must not rewrite the file.
         cfg(webApp).setLastModified(1000);
         configurator(webApp).setConnectionInfo(cci);
         assertEquals(1000, cfg(webApp).lastModified());
      }
      finally {
         System.clearProperty(ConnectionInfoMgr.FILE_PROP);
      }
   }

   @Test
   public void validation() throws Exception {
      // Besides MAPPINGS, the body adds an unknown class shop.Nope plus a second Item class entry
      // and a second Item resource entry.
      JavaWebApp webApp = project("3.0", MAPPINGS + "      <mapping class=\"shop.Nope\"/>\n" +
         "      <mapping class=\"shop.Item\"/>\n      <mapping resource=\"shop/Item.hbm.xml\"/>\n",
         "hibernate-3.2.7.ga.jar");
      List messages = doc(webApp).doValidate();
      // Expected in this order: a WANNABE_ERROR for the missing Gone file, then errors for
      // shop.Nope, the repeated Item resource and the repeated Item class.
      assertEquals(4, messages.size());
      assertMessage(messages.get(0), ElementMessage.WANNABE_ERROR, "shop/Gone.hbm.xml");
      assertMessage(messages.get(1), ElementMessage.ERROR, "shop.Nope");
      assertMessage(messages.get(2), ElementMessage.ERROR, "shop/Item.hbm.xml");
      assertMessage(messages.get(3), ElementMessage.ERROR, "shop.Item");
   }

   /**
    * Uses the message text as the failure message, so a mismatch shows what was actually reported;
    * every message must point at a MappingElem.
    */
   static void assertMessage(Object message, int severity, String text) {
      ElementMessage m = (ElementMessage)message;
      assertEquals(m.getMessage(), severity, m.getSeverity());
      assertTrue(m.getMessage(), m.getMessage().contains(text));
      assertTrue(m.getElement() instanceof MappingElem);
   }
}
