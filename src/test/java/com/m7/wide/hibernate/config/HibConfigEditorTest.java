/*
 * Drives the Swing configuration editor that HostEditor builds for src/hibernate.cfg.xml, then
 * checks the saved file text. It covers the three tabs, the connection summary, the connection
 * wizard's pages and the mapping resource combo. Widgets are located by type and index in
 * depth-first component order, so a change to widget order changes which field a test reaches.
 * Saving writes the document back to its URL, and saved() reads that file to check what the edits
 * produced.
 */
package com.m7.wide.hibernate.config;

import com.m7.util.FileUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.HostEditor;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.jstudio.tags.AttrEditorGroupPanel;
import com.m7.wide.project.WebProject;
import com.m7.wide.tagedit.TagEditorEvent;
import com.m7.wide.tagedit.TagEditorFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import static com.m7.wide.hibernate.Samples.write;
import static com.m7.wide.hibernate.Samples.all;
import static com.m7.wide.hibernate.Samples.find;
import static org.junit.Assert.*;

/**
 * Jobs J14-J16: the configuration editor, its connection summary and wizard, the mapping resource attribute.
 */
public class HibConfigEditorTest
{
   /**
    * Five session-factory properties. HSQLDialect shows as HypersonicSQL in the summary, and
    * c3p0.timeout brings up the Connection Pool group with "300 (seconds)".
    */
   static final String JDBC = "      <property name=\"dialect\">org.hibernate.dialect.HSQLDialect</property>\n" +
      "      <property name=\"connection.driver_class\">org.hsqldb.jdbc.JDBCDriver</property>\n" +
      "      <property name=\"connection.url\">jdbc:hsqldb:mem:x</property>\n" +
      "      <property name=\"connection.username\">sa</property>\n" +
      "      <property name=\"c3p0.timeout\">300</property>\n";
   /**
    * One resource mapping and one class mapping; the Mappings list shows them as "mapping
    * shop/Item.hbm.xml" and "mapping shop.Item".
    */
   static final String MAPPINGS = "      <mapping resource=\"shop/Item.hbm.xml\"/>\n      <mapping class=\"shop.Item\"/>\n";

   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void loadPlugin() throws Exception {
      // Uses the same plug-in loading as HibConfigTest, once for the class.
      HibConfigTest.loadPlugin();
   }

   /** The editor of src/hibernate.cfg.xml (3.0 DTD, the session-factory body) in a new web project. */
   HostEditor host(String body) throws Exception {
      File dir = tmp.newFolder();
      write(new File(dir, "src/hibernate.cfg.xml"), String.format(HibConfigTest.CFG, "3.0", body));
      // Candidate mapping files: Note.xml has no .hbm ending and is the one that mappingResource
      // expects to be left out of the combo.
      for (String name : new String[] {"shop/Item.hbm.xml", "shop/Old.hbm", "shop/Note.xml", "Order.hbm.xml"})
         write(new File(dir, "src/" + name), "<hibernate-mapping/>");
      return new HostEditor(FileUtil.getFileUrl(new File(dir, "src/hibernate.cfg.xml")),
         new WebProject(dir).getWebApp(0));
   }

   String saved(HostEditor host) throws Exception {
      // Saves first, then reads the file behind the document's URL, so assertions see the written
      // text and not the editor's state.
      host.save();
      return Files.readString(UrlUtil.getUrlFile(host.getDocument().getUrl()).toPath());
   }

   static List<String> texts(Component c) {
      List<String> texts = new ArrayList<>();
      // Label texts and group border titles, in depth-first order; a label with no text
      // contributes null, as "Password:" does.
      for (Component child : all(c))
         if (child instanceof JLabel)
            texts.add(((JLabel)child).getText());
         else if (child instanceof AttrEditorGroupPanel)
            texts.add(((TitledBorder)((AttrEditorGroupPanel)child).getBorder()).getTitle());
      return texts;
   }

   static void click(Component c, String text) {
      // Clicks the first button whose text matches exactly; get() throws if there is none.
      all(c).stream().filter(b -> b instanceof AbstractButton && text.equals(((AbstractButton)b).getText()))
         .map(AbstractButton.class::cast).findFirst().get().doClick();
   }

   static List<String> items(Component pane) {
      // The first JList in depth-first order, which is the list of the pane given.
      JList list = find(pane, JList.class, 0);
      List<String> items = new ArrayList<>();
      for (int i = 0; i < list.getModel().getSize(); i++)
         items.add(list.getModel().getElementAt(i).toString());
      return items;
   }

   @Test
   public void editorPanes() throws Exception {
      HostEditor host = host(JDBC + MAPPINGS);
      JTabbedPane tabs = find(host.createEditor(), JTabbedPane.class, 0);
      assertEquals(3, tabs.getTabCount());
      assertEquals(Arrays.asList("Connection", "Mappings", "Properties"),
         Arrays.asList(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2)));
      assertEquals(Arrays.asList("mapping shop/Item.hbm.xml", "mapping shop.Item"), items(tabs.getComponentAt(1)));
      Component props = tabs.getComponentAt(2);
      // The Properties tab lists one item per JDBC property, dialect first.
      assertEquals(5, items(props).size());
      assertEquals("property dialect", items(props).get(0));

      // "Add property" appends a bare "property" item at index 5 and selects it. Typing a name and
      // firing the field's action commits it to "property show_sql".
      click(props, "Add property");
      assertEquals("property", items(props).get(5));
      assertEquals(5, find(props, JList.class, 0).getSelectedIndex());
      JTextField name = find(props, JTextField.class, 0);
      name.setText("show_sql");
      name.postActionEvent();
      assertEquals("property show_sql", items(props).get(5));
      // The new property is saved as an empty element after the last property and before the
      // mappings.
      assertTrue(saved(host).contains("<property name=\"c3p0.timeout\">300</property>\n" +
         "      <property name=\"show_sql\"/>\n      <mapping resource"));
   }

   @Test
   public void connectionSummary() throws Exception {
      HostEditor host = host(JDBC);
      List<String> texts = texts(find(host.createEditor(), JTabbedPane.class, 0).getComponentAt(0));
      // The summary reads the JDBC properties; the button below it is the one that opens the
      // connection wizard.
      assertEquals(Arrays.asList("Database Connection", "session-factory", "name", "Database Connection", "Dialect:",
         "HypersonicSQL", "Driver class:", "org.hsqldb.jdbc.JDBCDriver", "URL:", "jdbc:hsqldb:mem:x", "User:", "sa",
         "Password:", null, "Connection Pool", "Timeout:", "300 (seconds)"), texts);
      assertTrue(find(host.createEditor(), AbstractButton.class, 0).getText().startsWith("Edit Connection"));

      // With a JNDI data source, rows 4 to 9 show the dialect class as given, the data source and
      // an empty JNDI URL, and there is no pool group.
      host = host("      <property name=\"hibernate.connection.datasource\">java:ds</property>\n" +
         "      <property name=\"dialect\">x.MyDialect</property>\n");
      texts = texts(find(host.createEditor(), JTabbedPane.class, 0).getComponentAt(0));
      assertEquals(Arrays.asList("Dialect:", "x.MyDialect", "Data source:", "java:ds", "JNDI URL:", null),
         texts.subList(4, 10));
      assertFalse(texts.contains("Connection Pool"));
   }

   @Test
   public void connectionWizard() throws Exception {
      HostEditor host = host(JDBC + MAPPINGS);
      File conns = tmp.newFile();
      // A file database under the temporary folder; in the connections file its colons are
      // escaped, as the properties format requires.
      String url = "jdbc:hsqldb:file:" + tmp.getRoot() + "/db/shop;shutdown=true";
      write(conns, "shop.url=" + url.replace(":", "\\:") + "\nshop.driver=org.hsqldb.jdbc.JDBCDriver\n" +
         "shop.user=SA\nshop.password=\nshop.schema=PUBLIC\n");
      // The connection manager reads its connections from the file this property names; finally
      // clears it so later tests don't see it.
      System.setProperty(ConnectionInfoMgr.FILE_PROP, conns.getPath());
      try {
         HibConfigDoc doc = (HibConfigDoc)host.getDocument();
         // Set to MySQL first, so the later check shows that choosing connection "shop" replaces
         // the dialect with HSQLDialect.
         doc.setORMPropertyValue("dialect", "org.hibernate.dialect.MySQLDialect");
         ConnectionPropsWizard wizard = new ConnectionPropsWizard(doc.getSessionFactory());
         // getNextPage(null) gives the first page, and each page needs createContents() before its
         // widgets exist.
         ConnectionTypePage type = (ConnectionTypePage)wizard.getNextPage(null);
         type.createContents();
         JDBCDriverPage driver = (JDBCDriverPage)wizard.getNextPage(type);
         driver.createContents();
         // Choosing "shop" in the second combo fills the fields from the connections file, and the
         // fifth text field shows its schema PUBLIC.
         find(driver, JComboBox.class, 1).setSelectedItem("shop");
         assertEquals("PUBLIC", find(driver, JTextField.class, 4).getText());
         PoolPage pool = (PoolPage)wizard.getNextPage(driver);
         pool.createContents();
         // Min size becomes 2; the fourth pool field is emptied, and the saved text then has no
         // timeout property.
         find(pool, JTextField.class, 0).setText("2");
         find(pool, JTextField.class, 3).setText("");
         // A null next page means the pool page is the last one.
         assertNull(wizard.getNextPage(pool));
         assertTrue(wizard.performFinish());
         // performFinish only prepares the wizard; finish() applies its fragment to the document,
         // as the tag editor would.
         finish(wizard, doc);
         String text = saved(host);
         for (String s : new String[] {"\"dialect\">org.hibernate.dialect.HSQLDialect<", "url\">" + url + "<",
               "username\">SA<", "default_schema\">PUBLIC<", "min_size\">2<", "shop/Item.hbm.xml"})
            assertTrue(s, text.contains(s));
         assertFalse(text.contains("timeout"));

         // A second run over the same session factory switches to JNDI. It writes the data source
         // and the JTA transaction factory, keeps min_size and drops driver_class.
         wizard = new ConnectionPropsWizard(doc.getSessionFactory());
         type = (ConnectionTypePage)wizard.getNextPage(null);
         type.createContents();
         click(type, "JNDI data source");
         JNDIPage jndi = (JNDIPage)wizard.getNextPage(type);
         jndi.createContents();
         find(jndi, JTextField.class, 0).setText("java:comp/env/jdbc/shop");
         assertNull(wizard.getNextPage(jndi));
         wizard.performFinish();
         finish(wizard, doc);
         text = saved(host);
         assertTrue(text.contains("<property name=\"hibernate.connection.datasource\">java:comp/env/jdbc/shop<"));
         assertTrue(text.contains("<property name=\"hibernate.transaction.factory_class\">" +
            "org.hibernate.transaction.JTATransactionFactory<"));
         assertTrue(text.contains("min_size\">2<"));
         assertFalse(text.contains("driver_class"));

         // A third run switches back to a JDBC driver, which brings driver_class back and drops
         // the data source.
         wizard = new ConnectionPropsWizard(doc.getSessionFactory());
         type = (ConnectionTypePage)wizard.getNextPage(null);
         type.createContents();
         click(type, "JDBC driver");
         driver = (JDBCDriverPage)wizard.getNextPage(type);
         driver.createContents();
         find(driver, JTextField.class, 0).setText("org.hsqldb.jdbc.JDBCDriver");
         ((PoolPage)wizard.getNextPage(driver)).createContents();
         wizard.performFinish();
         finish(wizard, doc);
         text = saved(host);
         assertTrue(text.contains("driver_class\">org.hsqldb.jdbc.JDBCDriver<"));
         assertFalse(text.contains("datasource"));
      }
      finally {
         System.clearProperty(ConnectionInfoMgr.FILE_PROP);
      }
   }

   /** What the tag editor's edit action does after the wizard finished. */
   static void finish(ConnectionPropsWizard wizard, HibConfigDoc doc) {
      // Builds the session-factory tag editor and fires an event carrying the wizard's fragment,
      // which updates the document.
      SessionFactoryTagEditor editor = (SessionFactoryTagEditor)TagEditorFactory.createTagEditor(doc.getSessionFactory());
      TagEditorEvent event = new TagEditorEvent(editor);
      event.setDocFragment(wizard.getFragment());
      editor.fireTagEditorEvent(event);
   }

   @Test
   public void mappingResource() throws Exception {
      HostEditor host = host(MAPPINGS);
      Component mappings = find(host.createEditor(), JTabbedPane.class, 0).getComponentAt(1);
      // Selecting the first mapping shows its resource combo. The combo is editable and offers the
      // .hbm.xml and .hbm files under src, sorted.
      find(mappings, JList.class, 0).setSelectedIndex(0);
      JComboBox resource = find(mappings, JComboBox.class, 0);
      assertTrue(resource.isEditable());
      List<Object> offered = new ArrayList<>();
      for (int i = 0; i < resource.getItemCount(); i++)
         offered.add(resource.getItemAt(i));
      assertEquals(Arrays.asList("Order.hbm.xml", "shop/Item.hbm.xml", "shop/Old.hbm"), offered);
      assertEquals("shop/Item.hbm.xml", resource.getSelectedItem());
      assertTrue(all(mappings).stream().anyMatch(c -> c instanceof AbstractButton &&
         "Go to".equals(((AbstractButton)c).getText())));
      // Picking another resource updates the list item, and the attribute is rewritten in place
      // before the class mapping.
      resource.setSelectedItem("shop/Old.hbm");
      assertEquals("mapping shop/Old.hbm", items(mappings).get(0));
      assertTrue(saved(host).contains("<mapping resource=\"shop/Old.hbm\"/>\n      <mapping class"));
   }
}
