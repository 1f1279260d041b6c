/*
 * Tests the import-Java mapping wizard and the editor's mapping of new fields against a throwaway
 * project whose three shop classes are compiled with the system Java compiler. Each test builds
 * its project with project(), which writes hibernate.cfg.xml (with a connection URL only when one
 * is given) and compiles the sources into WebContent/WEB-INF/classes. finish() drives the wizard's
 * dialog from the test thread while the wizard call runs on a thread of its own; read() and tag()
 * then pull the written files back for string checks. The database test points ConnectionInfoMgr
 * at a properties file through a system property and clears that property in a finally block.
 */
package com.m7.wide.hibernate.importjava;

import com.m7.wide.hibernate.Samples;
import com.m7.util.FileUtil;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.doceditor.DocRetriever;
import com.m7.wide.hibernate.mapping.ClassElem;
import com.m7.wide.hibernate.mapping.HibMappingDoc;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.editor.DocORMEditor;
import com.m7.wide.orm.editor.ORMEditor;
import com.m7.wide.orm.mapping.EntityPropertyElem;
import com.m7.wide.project.WebProject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import static com.m7.wide.hibernate.Samples.DOCTYPE;
import static com.m7.wide.hibernate.Samples.all;
import static com.m7.wide.hibernate.Samples.write;
import static org.junit.Assert.*;

/**
 * Job J22: mappings made from the compiled classes of a project.
 */
public class HibImportJavaTest
{
   /**
    * Each test gets fresh folders that are removed after it, so projects and HSQLDB files from one
    * test never reach another.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * Runs once for the class, before any project is built.
    */
   @BeforeClass
   public static void loadPlugin() throws Exception {
      Samples.loadPlugin();
   }

   /** A project with shop.Item, shop.Customer and shop.Part compiled; its config names the URL. */
   JavaWebApp project(String dbUrl) throws Exception {
      // A new folder per call, so each call gives a separate project.
      File dir = tmp.newFolder();
      // With a null URL the session-factory is empty, so the wizard has no database to read and
      // falls back to Java types alone, which is why the first and third tests expect no column
      // attributes.
      write(new File(dir, "src/hibernate.cfg.xml"), String.format(DOCTYPE, "configuration") +
         "<hibernate-configuration><session-factory>" + (dbUrl == null ? "" :
         "<property name=\"connection.url\">" + dbUrl + "</property>") +
         "</session-factory></hibernate-configuration>\n");
      // Each row holds a simple class name and its field declarations. Item covers a primitive id,
      // basic values, an entity reference, list, set and map collections, an array and a static
      // field, which the first test expects to stay unmapped; Customer has a wrapper id and Part a
      // primitive one.
      String[][] classes = {{"Customer", "Long id;"}, {"Part", "long id;"}, {"Item", "int id; String name; " +
         "Date added; java.math.BigDecimal price; Customer owner; List<String> tags; Set<Part> parts; " +
         "Map<String, Part> props; String[] codes; static int count;"}};
      // The compiler arguments start with -d and the output folder; the loop appends each source
      // path after them.
      List<String> args = new ArrayList<>(List.of("-d", dir + "/WebContent/WEB-INF/classes"));
      for (String[] c : classes) {
         File src = new File(dir, "src/shop/" + c[0] + ".java");
         // Every class imports java.util.*, so Date, List, Set and Map resolve as the java.util
         // types, and Date is why the mapping expects timestamp.
         write(src, "package shop; import java.util.*; public class " + c[0] + " { " + c[1] + " }");
         args.add(src.getPath());
      }
      // Created before compiling so that the -d target exists.
      new File(dir, "WebContent/WEB-INF/classes").mkdirs();
      // A non-zero compiler exit fails the test here rather than later inside the wizard; the null
      // streams leave the compiler on the standard ones.
      assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
      return (JavaWebApp)new WebProject(dir).getWebApp(0);
   }

   /** The ORM editor's import-Java wizard in the host's dialog: chooses the class and its id, and clicks Finish. */
   static boolean finish(ORMEditor editor, String className, String pk) throws Exception {
      boolean[] finished = new boolean[1];
      // runWizard gets its own thread because the test must keep going to fill in and close the
      // dialog that the call opens. The one-element array lets the lambda pass its result out, and
      // join() below makes that write visible here.
      Thread thread = new Thread(() -> finished[0] = editor.runWizard("import-java"));
      thread.start();
      Window dialog = null;
      // Polls every 50 ms and keeps the last showing window found. The loop has no time limit, so
      // it waits for as long as the dialog takes to appear.
      while (dialog == null) {
         Thread.sleep(50);
         for (Window w : Window.getWindows())
            if (w.isShowing())
               dialog = w;
      }
      List<Component> parts = all(dialog);
      // The widgets are changed on the event dispatch thread, and invokeAndWait returns only after
      // the selections and the click are done.
      SwingUtilities.invokeAndWait(() -> {
         List<JComboBox> boxes = new ArrayList<>();
         for (Component c : parts)
            if (c instanceof JComboBox)
               boxes.add((JComboBox)c);
         // The first combo box takes the class and the second the primary-key property, so this
         // depends on the order in which the dialog lays out its boxes.
         boxes.get(0).setSelectedItem(className);
         boxes.get(1).setSelectedItem(pk);
         for (Component c : parts)
            if (c instanceof AbstractButton && ((AbstractButton)c).getText().equals("Finish"))
               ((AbstractButton)c).doClick();
      });
      // Waits until runWizard returns, so its result is set before it is read.
      thread.join();
      return finished[0];
   }

   static String read(JavaWebApp webApp, String path) throws Exception {
      // The wizard writes both the mapping and the config under the web app's source folder, so
      // paths are given relative to it.
      return Files.readString(new File(webApp.getSrcFolder(), path).toPath());
   }

   static ORMEditor editor(JavaWebApp webApp) {
      // Builds a new editor through the ORM plugin of the project on each call.
      return ((ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE)).getORMProvider().createORMEditor();
   }

   /** The tag that starts with the text, up to its '>'. */
   static String tag(String text, String start) {
      // The '<' is prepended, so a start of "id " matches "<id " but not another tag that only
      // begins with "id". For example, tag(hbm, "id ") returns everything from "<id" up to and
      // including the first '>', with the start text as the failure message when the tag is
      // missing.
      int i = text.indexOf("<" + start);
      assertTrue(start, i >= 0);
      return text.substring(i, text.indexOf('>', i) + 1);
   }

   @Test
   public void wizardMapsAndMerges() throws Exception {
      JavaWebApp webApp = project(null);
      // No URL is set, so the id gets the assigned generator and no property gets a column.
      assertTrue(finish(editor(webApp), "shop.Item", "id"));
      String hbm = read(webApp, "shop/Item.hbm.xml");
      // int maps to integer, Date to timestamp and BigDecimal to big_decimal. Set<Part> becomes a
      // one-to-many with its class, while Map<String, Part> gets a one-to-many with no class;
      // List<String> and String[] hold string elements.
      for (String s : new String[] {"<class name=\"shop.Item\">",
            "<id name=\"id\" type=\"integer\"><generator class=\"assigned\"/></id>",
            "<property name=\"name\" type=\"string\"/>", "<property name=\"added\" type=\"timestamp\"/>",
            "<property name=\"price\" type=\"big_decimal\"/>",
            "<many-to-one name=\"owner\" class=\"shop.Customer\" cascade=\"none\"/>",
            "<map name=\"props\" lazy=\"true\" cascade=\"none\"><one-to-many/></map>",
            "<set name=\"parts\" lazy=\"true\" cascade=\"none\"><one-to-many class=\"shop.Part\"/></set>",
            "<list name=\"tags\" lazy=\"true\" cascade=\"none\"><element type=\"string\"/></list>",
            "<array name=\"codes\" cascade=\"none\"><element type=\"string\"/></array>"})
         assertTrue(s, hbm.contains(s));
      // The static field count must not show up in the mapping.
      assertFalse(hbm.contains("count"));
      // The wizard also registers the new mapping file in hibernate.cfg.xml.
      assertTrue(read(webApp, "hibernate.cfg.xml").contains("<mapping resource=\"shop/Item.hbm.xml\"/>"));

      // a second run keeps the user's own class attributes and takes the generated tags
      write(new File(webApp.getSrcFolder(), "shop/Item.hbm.xml"), hbm.replace("<class name=\"shop.Item\"",
         "<class name=\"shop.Item\" batch-size=\"5\"").replace("type=\"big_decimal\"", "type=\"double\""));
      assertTrue(finish(editor(webApp), "shop.Item", "id"));
      hbm = read(webApp, "shop/Item.hbm.xml");
      // The batch-size the user added to the class tag survives the second run.
      assertTrue(hbm.contains("<class name=\"shop.Item\" batch-size=\"5\">"));
      // The user's double type is replaced by the generated big_decimal.
      assertTrue(hbm.contains("<property name=\"price\" type=\"big_decimal\"/>"));
      String cfg = read(webApp, "hibernate.cfg.xml");
      // The first and last positions are equal only when the resource is named once, so a rerun
      // must not register it again.
      assertEquals(cfg.indexOf("shop/Item.hbm.xml"), cfg.lastIndexOf("shop/Item.hbm.xml"));
   }

   @Test
   public void generatorAndColumnsFromDatabase() throws Exception {
      // A file database under the temp root; shutdown=true makes HSQLDB close the database when
      // its last connection closes, so the tables are written before the wizard connects.
      String url = "jdbc:hsqldb:file:" + tmp.getRoot() + "/db/shop;shutdown=true";
      try (Connection con = DriverManager.getConnection(url, "SA", "")) {
         // ITEM gets an identity key and a NOT NULL VARCHAR(40) name, while CUSTOMER gets a plain
         // primary key; the two ids are meant to give different generators.
         con.createStatement().execute("CREATE TABLE ITEM (ID INTEGER GENERATED BY DEFAULT AS IDENTITY " +
            "PRIMARY KEY, NAME VARCHAR(40) NOT NULL)");
         con.createStatement().execute("CREATE TABLE CUSTOMER (ID INTEGER PRIMARY KEY)");
      }
      File conns = tmp.newFile();
      // Written in properties form, where ':' separates key and value, so the colons in the URL
      // are escaped. The entries under the shop prefix give the URL, driver and user.
      write(conns, "shop.url=" + url.replace(":", "\\:") + "\nshop.driver=org.hsqldb.jdbc.JDBCDriver\nshop.user=SA\n");
      // Points ConnectionInfoMgr at the file above; the finally block clears the property again.
      System.setProperty(ConnectionInfoMgr.FILE_PROP, conns.getPath());
      try {
         JavaWebApp webApp = project(url);
         assertTrue(finish(editor(webApp), "shop.Item", "id"));
         String hbm = read(webApp, "shop/Item.hbm.xml");
         assertTrue(tag(hbm, "id ").contains(" column=\"ID\""));
         // An identity column in the table gives the identity generator.
         assertTrue(hbm.contains("<generator class=\"identity\"/>"));
         String name = tag(hbm, "property name=\"name\"");
         // The name column, its NOT NULL and its length of 40 all come from the VARCHAR(40) NOT
         // NULL column.
         for (String s : new String[] {" column=\"NAME\"", " not-null=\"true\"", " length=\"40\""})
            assertTrue(name, name.contains(s));
         // ITEM has no ADDED column, so this property keeps the bare Java-type mapping.
         assertEquals("<property name=\"added\" type=\"timestamp\"/>", tag(hbm, "property name=\"added\""));

         assertTrue(finish(editor(webApp), "shop.Customer", "id"));
         hbm = read(webApp, "shop/Customer.hbm.xml");
         assertTrue(tag(hbm, "id ").contains(" column=\"ID\""));
         // CUSTOMER's id is not an identity, so the generator stays assigned.
         assertTrue(hbm.contains("<generator class=\"assigned\"/>"));
      }
      finally {
         System.clearProperty(ConnectionInfoMgr.FILE_PROP);
      }
   }

   @Test
   public void editorMapsNewFields() throws Exception {
      JavaWebApp webApp = project(null);
      File file = new File(webApp.getSrcFolder(), "shop/Item.hbm.xml");
      // A hand-written mapping with package shop that already maps id (to column ITEM_ID), name,
      // owner and parts, the set keyed by PARENT_ID.
      write(file, String.format(DOCTYPE, "mapping") +
         "<hibernate-mapping package=\"shop\"><class name=\"Item\"><id name=\"id\" column=\"ITEM_ID\"/>" +
         "<property name=\"name\"/><many-to-one name=\"owner\" class=\"Customer\"/>" +
         "<set name=\"parts\"><key><column name=\"PARENT_ID\"/></key><one-to-many class=\"Part\"/></set>" +
         "</class></hibernate-mapping>");
      List<String> names = new ArrayList<>();
      for (Object tag : ((DocORMEditor)editor(webApp)).mapNewFields(FileUtil.getFileUrl(file)))
         names.add(((EntityPropertyElem)tag).getBeanPropertyName());
      // The fields come back in declaration order, skipping the four already mapped and the static
      // count.
      assertEquals(List.of("added", "price", "tags", "props", "codes"), names);
      assertTrue(Files.readString(file.toPath()).contains("<property name=\"price\" type=\"big_decimal\"/>"));

      // what each property tag shows as its mapping
      HibMappingDoc doc = (HibMappingDoc)new DocRetriever(FileUtil.getFileUrl(file), webApp).getDocument();
      ClassElem item = (ClassElem)doc.getEntities().get(0);
      HibImportJavaMapper mapper = new HibImportJavaMapper(item, null);
      List<String> shown = new ArrayList<>();
      for (Object tag : item.getBeanProperties())
         shown.add(mapper.getMappingDisplayStr((EntityPropertyElem)tag));
      // The id shows its column ITEM_ID and the set its key column PARENT_ID; name, added and
      // price, which have no column, show their own names, and the other four entries show
      // nothing.
      assertEquals(java.util.Arrays.asList("ITEM_ID", "name", "added", "price", null, null, "PARENT_ID", null, null),
         shown);
   }
}
