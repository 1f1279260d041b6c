/*
 * Tests the ORM export-schema wizard, which writes DDL for a project's mappings using the
 * Hibernate jars of that project. project() builds a web project with the Hibernate 3.2 jars and
 * HSQLDB, plus log4j when asked. It compiles two entity classes into WEB-INF/classes with the
 * system Java compiler and writes their mapping files beside them. It writes a config naming the
 * database only when a URL is given. wizard() reaches the wizard through the ORMPlugin's provider
 * and editor. One test checks the tables and foreign key in the output; the other checks the error
 * messages for a missing log4j jar and an unusable config, and that no output file is left.
 */
package com.m7.wide.hibernate.exportschema;

import com.m7.wide.hibernate.Samples;
import com.m7.util.FileUtil;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.exportschema.ExportSchemaWizard;
import com.m7.wide.project.WebProject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import javax.tools.ToolProvider;

import static com.m7.wide.hibernate.Samples.DOCTYPE;
import static com.m7.wide.hibernate.Samples.write;
import static org.junit.Assert.*;

/**
 * Job J23: the DDL of the project's mappings, made by the project's own Hibernate.
 */
public class HibExportSchemaWizardTest
{
   /**
    * A fresh folder for each test, removed by JUnit afterwards.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void loadPlugin() throws Exception {
      Samples.loadPlugin();
   }

   /**
    * A web project with Hibernate 3.2, HSQLDB, log4j if asked, and the entities Customer and
    * Item (many-to-one Customer) compiled and mapped; its config file names the database URL
    * when one is given.
    */
   public static JavaWebApp project(File dir, String dbUrl, boolean log4j) throws Exception {
      // Jars are taken from the directory named by the jars.dir system property.
      File jars = new File(System.getProperty("jars.dir"));
      File lib = new File(dir, "WebContent/WEB-INF/lib");
      File classes = new File(dir, "WebContent/WEB-INF/classes");
      // The whole hibernate-3.2 directory is copied into WEB-INF/lib.
      FileUtil.copyFiles(new File(jars, "hibernate-3.2"), lib);
      for (String jar : log4j ? new String[] {"hsqldb-2.7.4.jar", "log4j-1.2.17.jar"}
            : new String[] {"hsqldb-2.7.4.jar"})
         FileUtil.copyFiles(new File(jars, jar), new File(lib, jar));
      // With a null URL no config file is written, which errorsBeforeHibernateRuns uses for its
      // second case.
      if (dbUrl != null)
         write(new File(dir, "src/hibernate.cfg.xml"), String.format(DOCTYPE, "configuration") +
            "<hibernate-configuration><session-factory>" +
            "<property name=\"dialect\">org.hibernate.dialect.HSQLDialect</property>" +
            "<property name=\"connection.driver_class\">org.hsqldb.jdbc.JDBCDriver</property>" +
            "<property name=\"connection.url\">" + dbUrl + "</property>" +
            "<property name=\"connection.username\">SA</property>" +
            "<mapping resource=\"shop/Customer.hbm.xml\"/><mapping resource=\"shop/Item.hbm.xml\"/>" +
            "</session-factory></hibernate-configuration>");
      // Each row holds the class name, the extra member source and the mapping XML for its non-id
      // fields.
      String[][] entities = {
         {"Customer", "String name; public String toString() { return name; }",
            "<property name=\"name\" column=\"NAME\" type=\"string\"/>"},
         {"Item", "String title; Customer customer; " +
            "public String toString() { return title + \" of \" + customer; }",
            "<property name=\"title\" column=\"TITLE\" type=\"string\"/>" +
            "<many-to-one name=\"customer\" column=\"CUSTOMER_ID\" class=\"Customer\"/>"}};
      for (String[] e : entities) {
         write(new File(dir, "src/shop/" + e[0] + ".java"),
            "package shop; public class " + e[0] + " { Long id; " + e[1] + " }");
         // Mappings go into WEB-INF/classes, not src, so they sit on the class path next to the
         // compiled classes; field access is used because the classes have no getters or setters.
         write(new File(classes, "shop/" + e[0] + ".hbm.xml"), String.format(DOCTYPE, "mapping") +
            "<hibernate-mapping package=\"shop\" default-access=\"field\"><class name=\"" + e[0] +
            "\" table=\"" + e[0].toUpperCase() + "\"><id name=\"id\" column=\"ID\" type=\"long\"/>" +
            e[2] + "</class></hibernate-mapping>");
      }
      // Both sources are compiled in one run because Item refers to Customer; a non-zero result
      // fails the test before the project is opened.
      assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d",
         classes.getPath(), dir + "/src/shop/Customer.java", dir + "/src/shop/Item.java"));
      return (JavaWebApp)new WebProject(dir).getWebApp(0);
   }

   static ExportSchemaWizard wizard(JavaWebApp webApp) {
      return ((ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE)).getORMProvider()
         .createORMEditor().createExportSchemaWizard();
   }

   @Test
   public void writesDdl() throws Exception {
      // An in-memory HSQLDB URL with log4j present, so generation can run.
      JavaWebApp webApp = project(tmp.newFolder(), "jdbc:hsqldb:mem:shop", true);
      File out = new File(tmp.getRoot(), "schema.ddl");
      wizard(webApp).generate(out);
      String ddl = Files.readString(out.toPath());
      assertTrue(ddl, ddl.contains("create table CUSTOMER (ID bigint not null, NAME varchar(255)"));
      assertTrue(ddl, ddl.contains("create table ITEM (ID bigint not null, TITLE varchar(255), " +
         "CUSTOMER_ID bigint"));
      // The many-to-one mapping must produce a foreign key from ITEM to CUSTOMER.
      assertTrue(ddl, ddl.contains("foreign key (CUSTOMER_ID) references CUSTOMER;"));
   }

   @Test
   public void errorsBeforeHibernateRuns() throws Exception {
      // Both attempts target the same output path, which must still be absent at the end.
      File out = new File(tmp.getRoot(), "schema.ddl");
      try {
         wizard(project(tmp.newFolder(), "jdbc:hsqldb:mem:shop", false)).generate(out);
         fail();
      }
      catch (Exception ex) {
         // no log4j in the project, and no host bundle holding one
         assertEquals("This feature requires a log4j jar to be in the project build path.",
            ex.getMessage());
      }
      try {
         // Log4j is present this time, but there is no config file, so the wizard must stop with
         // the config message.
         wizard(project(tmp.newFolder(), null, true)).generate(out);
         fail();
      }
      catch (Exception ex) {
         assertEquals("The Hibernate configuration file is unrecognizable.", ex.getMessage());
      }
      assertFalse(out.exists());
   }
}
