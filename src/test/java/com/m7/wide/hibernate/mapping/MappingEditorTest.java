/*
 * Tests the Hibernate mapping editor on a web project built on disk. host writes two mapping
 * files, compiled Item and Customer classes, optional jars and an HSQLDB database whose columns
 * the editor reads, and returns an editor host for one file; other opens a second file through the
 * shared webApp field, so it must follow host. The static helpers drive the Swing editor through
 * its component tree: select a master list row, find the field after a label and set it. answer
 * queues a modal dialog's actions before the call that opens it, since that call blocks until the
 * dialog closes.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.util.FileUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.HostEditor;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.project.WebProject;
import com.m7.wide.tagedit.AttrEditorFactory;
import com.m7.wide.tagedit.TagEditorFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.*;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.tools.ToolProvider;

import static com.m7.wide.hibernate.mapping.HibMappingTest.*;
import static com.m7.wide.hibernate.Samples.all;
import static com.m7.wide.hibernate.Samples.find;
import static com.m7.wide.hibernate.Samples.write;
import static org.junit.Assert.*;

/**
 * Jobs J17-J20: the mapping editor on shop/Item.hbm.xml of a project with compiled classes and an HSQLDB
 * database that its configuration connects to.
 */
public class MappingEditorTest
{
   /**
    * Customer's mapping: an id with no generator, a name property whose column sits in a nested
    * element named N, and a bag with an empty key; idGenerator, collections and attributeEditors
    * rely on each of these.
    */
   static final String CUSTOMER = "   <class name=\"Customer\" table=\"CUSTOMERS\"><id name=\"id\"/>" +
      "<property name=\"name\"><column name=\"N\"/></property><bag name=\"notes\"><key/></bag></class>\n";

   /**
    * A new folder per test; host takes a fresh subfolder on each call, so one test can build two
    * projects.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();
   JavaWebApp webApp;

   @BeforeClass
   public static void load() throws Exception {
      HibMappingTest.loadPlugin();
   }

   /**
    * Each name in jars is copied from the folder named by the jars.dir property into WEB-INF/lib;
    * attributeEditors adds hibernate-2.1.8.jar this way.
    */
   HostEditor host(String name, String... jars) throws Exception {
      File dir = tmp.newFolder();
      // shutdown=true has HSQLDB close the file database with its last connection, so the table
      // set-up below does not hold it open for the editor.
      String url = "jdbc:hsqldb:file:" + dir + "/db/shop;shutdown=true";
      write(new File(dir, "src/hibernate.cfg.xml"), "<?xml version=\"1.0\"?>\n<!DOCTYPE hibernate-configuration PUBLIC " +
         "\"-//Hibernate/Hibernate Configuration DTD 3.0//EN\" \"hibernate-configuration-3.0.dtd\">\n" +
         "<hibernate-configuration><session-factory><property name=\"connection.url\">" + url + "</property>" +
         "<property name=\"connection.username\">SA</property><mapping resource=\"shop/Item.hbm.xml\"/>" +
         "<mapping resource=\"shop/Customer.hbm.xml\"/></session-factory></hibernate-configuration>\n");
      write(new File(dir, "src/shop/Item.hbm.xml"), String.format(HBM, "3.0", " package=\"shop\"", ITEM));
      write(new File(dir, "src/shop/Customer.hbm.xml"), String.format(HBM, "3.0", " package=\"shop\"", CUSTOMER));
      // Item's seven fields are the property names the editor suggests, as attributeEditors
      // checks.
      write(new File(dir, "src/shop/Item.java"), "package shop; public class Item { long id; String title; " +
         "java.math.BigDecimal price; Customer customer; java.util.Set parts; java.util.List tags; boolean sold; }");
      write(new File(dir, "src/shop/Customer.java"), "package shop; public class Customer { long id; }");
      File classes = new File(dir, "WebContent/WEB-INF/classes");
      classes.mkdirs();
      ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
         dir + "/src/shop/Item.java", dir + "/src/shop/Customer.java");
      for (String jar : jars)
         FileUtil.copyFiles(new File(System.getProperty("jars.dir"), jar), new File(dir, "WebContent/WEB-INF/lib/" + jar));
      try (Connection con = DriverManager.getConnection(url, "SA", "")) {
         // Sizes, NOT NULL flags and column order reach the editor: TITLE VARCHAR(80) NOT NULL is
         // saved as length 80 and not-null, and ITEMS' order ID, TITLE, PRICE is the order-by
         // suggestion order.
         con.createStatement().execute("CREATE TABLE ITEMS (ID BIGINT PRIMARY KEY, TITLE VARCHAR(80) NOT NULL, PRICE INT)");
         con.createStatement().execute("CREATE TABLE CUSTOMERS (ID BIGINT PRIMARY KEY, NAME VARCHAR(60) NOT NULL)");
      }
      webApp = (JavaWebApp)new WebProject(dir).getWebApp(0);
      return other(name);
   }

   HostEditor other(String name) {
      return new HostEditor(FileUtil.getFileUrl(new File(webApp.getSrcFolder(), "shop/" + name)), webApp);
   }

   /**
    * Display strings of the first list under c, in model order; in the editor this is the master
    * list.
    */
   static List<String> items(Component c) {
      ListModel model = find(c, JList.class, 0).getModel();
      return IntStream.range(0, model.getSize()).mapToObj(i -> model.getElementAt(i).toString()).collect(Collectors.toList());
   }

   static List<String> titles(Component c) {
      return all(c).stream().filter(p -> p instanceof JPanel && ((JPanel)p).getBorder() instanceof TitledBorder)
         .map(p -> ((TitledBorder)((JPanel)p).getBorder()).getTitle()).collect(Collectors.toList());
   }

   /**
    * Clicks the first button whose text matches exactly; Optional.get throws when none does, which
    * fails the test.
    */
   static void click(Component c, String text) {
      all(c).stream().filter(b -> b instanceof AbstractButton && text.equals(((AbstractButton)b).getText()))
         .map(AbstractButton.class::cast).findFirst().get().doClick();
   }

   /** The details of the master list's item, selected. */
   static Component select(Component editor, String item) {
      find(editor, JList.class, 0).setSelectedIndex(items(editor).indexOf(item));
      // Details show in the right side of the first split pane; tests select again after each set
      // and use the panel returned.
      return find(editor, JSplitPane.class, 0).getRightComponent();
   }

   /** The first text field or combo box after the label. */
   static Component field(Component details, String label) {
      List<Component> all = all(details);
      int i = all.indexOf(all.stream().filter(c -> c instanceof JLabel && label.equals(((JLabel)c).getText())).findFirst().get());
      // The search starts at the label, which must match exactly, colon included, so the field is
      // the next one after it in the order Samples.all gives.
      return all.subList(i, all.size()).stream().filter(c -> c instanceof JComboBox || c instanceof JTextField).findFirst().get();
   }

   static void set(Component details, String label, String value) {
      Component field = field(details, label);
      // setText alone fires no action listeners, so a text field also gets the action event that
      // Enter would send.
      if (field instanceof JComboBox)
         ((JComboBox)field).setSelectedItem(value);
      else {
         ((JTextField)field).setText(value);
         ((JTextField)field).postActionEvent();
      }
   }

   String saved(HostEditor host) throws Exception {
      host.save();
      return Files.readString(UrlUtil.getUrlFile(host.getDocument().getUrl()).toPath());
   }

   /** Acts on the modal dialog when it shows. */
   static void answer(Consumer<Container> action) {
      // The timer fires on the event thread every 50 ms and keeps firing while a modal dialog
      // blocks the caller, since the dialog keeps dispatching events.
      Timer timer = new Timer(50, null);
      timer.addActionListener(e -> {
         for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) {
               // Stopping first runs the action once; the action may call answer again to queue
               // the next dialog, as collections does for the wizard.
               timer.stop();
               action.accept(((JDialog)w).getContentPane());
            }
      });
      timer.start();
   }

   DefaultAttrEditor attrEditor(Object tag, String attr) {
      TagElem t = (TagElem)tag;
      return (DefaultAttrEditor)AttrEditorFactory.createAttrEditor(t, t.getTagDefinition().getAttribute(attr));
   }

   @Test
   public void masterList() throws Exception {
      Component editor = host("Item.hbm.xml").createEditor();
      assertEquals(Arrays.asList("class Item", "id id", "property title", "many-to-one customer", "set parts",
         "list tags", "query all"), items(editor));
      JList list = find(editor, JList.class, 0);
      // Of rows 2 and 3, only the many-to-one row has an icon.
      for (int i = 2; i < 4; i++) {
         JLabel label = (JLabel)list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
         assertEquals(i == 3, label.getIcon() != null);
      }
   }

   @Test
   public void idGenerator() throws Exception {
      HostEditor host = host("Item.hbm.xml");
      Component editor = host.createEditor(), id = select(editor, "id id");
      assertEquals("ITEM_SEQ", ((JTextField)field(id, "_generatorSeq")).getText());
      assertTrue(field(id, "_generatorSeq").isEnabled());
      set(id, "_generatorClass", "assigned");
      // An assigned id uses no sequence, so the field is disabled; back on sequence, S2 is saved
      // as the generator's sequence param.
      assertFalse(field(id = select(editor, "id id"), "_generatorSeq").isEnabled());
      set(id, "_generatorClass", "sequence");
      set(select(editor, "id id"), "_generatorSeq", "S2");
      assertTrue(saved(host).contains("<generator class=\"sequence\"><param name=\"sequence\">S2</param></generator>"));

      host = other("Customer.hbm.xml");
      id = select(host.createEditor(), "id id");
      // Customer's id has no generator, so the field starts disabled; choosing native adds the
      // generator element.
      assertFalse(field(id, "_generatorSeq").isEnabled());
      set(id, "_generatorClass", "native");
      assertTrue(saved(host).contains("<id name=\"id\">\n   <generator class=\"native\"/></id>"));
   }

   @Test
   public void collections() throws Exception {
      HostEditor host = host("Item.hbm.xml");
      Component editor = host.createEditor();
      // The detail page follows what a collection holds: parts gets the one-to-many entity page,
      // tags the value page, and Customer's bag notes a bag page.
      assertEquals(Arrays.asList("Entity Collection (One-to-many)", "Collection (set)"), titles(select(editor, "set parts")));
      assertEquals(Arrays.asList("Value Collection", "Collection (list)"), titles(select(editor, "list tags")));
      set(select(editor, "set parts"), "Entity class:", "Customer");
      assertTrue(saved(host).contains("<one-to-many class=\"Customer\"/>"));
      assertEquals(Arrays.asList("bag", "Collection (bag)"),
         titles(select(other("Customer.hbm.xml").createEditor(), "bag notes")));

      // A set not yet in the document; asking its tag editor for the insert fragment runs the set
      // wizard, so the answers are queued first.
      TagElem set = host.getDocument().createTagElement(null, "set");
      answer(page -> {
         find(page, JComboBox.class, 0).setSelectedItem("parts");
         click(page, "Next >");
         click(page, "Finish");
      });
      TagElem tag = (TagElem)((CollectionTagEditor)TagEditorFactory.createTagEditor(set)).getInsertFragment().getChildren().get(0);
      assertEquals("parts", tag.getAttributeValue("name").getString());
      assertNotNull(ElementIteratorUtil.getFirstTag("one-to-many", tag));
      // The host's insert action on the selected class: a cancelled set inserts nothing, a map of values every field set.
      String text = host.getDocument().getText().toString();
      for (String name : new String[] {"set", "map"}) {
         // Answers the element chooser: picks the kind, queues the wizard's answers, then clicks
         // OK.
         answer(list -> {
            find(list, JList.class, 0).setSelectedValue(name, false);
            answer(page -> {
               if (name.equals("set")) {
                  click(page, "Cancel");
                  return;
               }
               find(page, JComboBox.class, 0).setSelectedItem("ratings");
               click(page, "Values");
               click(page, "Next >");
               // Filled into text fields 1 to 6 in turn; the saved map shows each one's place:
               // ITEM_RATINGS the table, ITEM_ID the key, STARS and integer the element, SITE and
               // string the index.
               String[] values = {"ITEM_RATINGS", "ITEM_ID", "STARS", "integer", "SITE", "string"};
               for (int i = 0; i < values.length; i++) {
                  JTextField field = find(page, JTextField.class, i + 1);
                  field.setText(values[i]);
                  field.postActionEvent();
               }
               click(page, "Finish");
            });
            click(list, "OK");
         });
         select(editor, "class Item");
         click(editor, "Insert...");
         assertEquals(name.equals("set"), text.equals(host.getDocument().getText().toString()));
      }
      assertTrue(saved(host).contains("<map name=\"ratings\" table=\"ITEM_RATINGS\"><key>\n   <column name=\"ITEM_ID\"/></key>" +
         "<index column=\"SITE\" type=\"string\"/><element column=\"STARS\" type=\"integer\"/></map>"));
      assertEquals("ITEM_ID", ((JTextField)field(select(editor, "map ratings"), "Column name:")).getText());
   }

   @Test
   public void attributeEditors() throws Exception {
      HostEditor host = host("Item.hbm.xml");
      HibMappingDoc doc = (HibMappingDoc)host.getDocument();
      // Item's bean properties come in document order: 0 the id, 1 property title, 2 many-to-one
      // customer, 3 set parts.
      ClassElem item = (ClassElem)doc.getEntities().get(0);
      List props = item.getBeanProperties();
      // The full name adds the mapping's package to Item; the class chooser's pick, shop.Customer,
      // comes back short as Customer.
      PartialClassNameAttrEditor className = (PartialClassNameAttrEditor)attrEditor(item, "name");
      assertEquals("shop.Item", className.getClassName());
      answer(dialog -> {
         find(dialog, JList.class, 0).setSelectedValue("shop.Customer", false);
         click(dialog, "OK");
      });
      assertEquals("Customer", className.customEdit().getString());
      assertEquals("Customer", attrEditor(props.get(2), "class").getDefaultValue());

      // Suggested names depend on the element: the id gets id, title and price, the many-to-one
      // only customer, the set the Set and List fields, and property title all seven.
      assertEquals(Arrays.asList("id", "title", "price"), attrEditor(props.get(0), "name").getEnumeration());
      assertEquals(Arrays.asList("parts", "tags"), attrEditor(props.get(3), "name").getEnumeration());
      assertEquals(Arrays.asList("customer"), attrEditor(props.get(2), "name").getEnumeration());
      assertEquals(7, attrEditor(props.get(1), "name").getEnumeration().size());

      assertEquals("proxy", attrEditor(props.get(2), "lazy").getDefaultValue());
      assertEquals("true", attrEditor(props.get(3), "lazy").getDefaultValue());
      assertTrue(attrEditor(props.get(1), "type").getEnumeration().containsAll(Arrays.asList("string", "long")));

      DefaultAttrEditor orderBy = attrEditor(props.get(3), "order-by");
      // Order-by suggests ITEMS' columns in table order; confirming the dialog rewrites the value
      // with upper-case columns and a lower-case direction.
      assertEquals(Arrays.asList("ID", "TITLE", "PRICE"), orderBy.getCodeAssistEnum());
      orderBy.setValue(new AttributeValue("price, title DESC"));
      answer(dialog -> click(dialog, "OK"));
      assertEquals("PRICE, TITLE desc", orderBy.customEdit().getString());

      Component editor = host.createEditor();
      set(select(editor, "property title"), "column", "TITLE");
      assertTrue(saved(host).contains("<property name=\"title\" type=\"string\" column=\"TITLE\" length=\"80\" not-null=\"true\"/>"));
      host = other("Customer.hbm.xml");
      set(select(host.createEditor(), "property name"), "column", "NAME");
      // For Customer, length 60 and not-null from NAME VARCHAR(60) NOT NULL land on the nested
      // column element.
      assertTrue(saved(host).contains("<column name=\"NAME\" length=\"60\" not-null=\"true\"/>"));

      // A second project with hibernate-2.1.8.jar, where the many-to-one's lazy default is false
      // instead of proxy.
      ClassElem old = (ClassElem)((HibMappingDoc)host("Item.hbm.xml", "hibernate-2.1.8.jar").getDocument()).getEntities().get(0);
      assertEquals("false", attrEditor((TagElem)old.getBeanProperties().get(2), "lazy").getDefaultValue());
   }
}
