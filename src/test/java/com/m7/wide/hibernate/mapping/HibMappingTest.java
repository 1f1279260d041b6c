/*
 * Exercises HibMappingDoc on mapping files written into a throwaway project. The tests cover
 * reading the model (package qualification, entities, properties, generator params, queries),
 * editing it through setters while watching the text change, validating against the project
 * config, and merging a generated mapping into an existing file. HBM is a format template that
 * takes a DTD version, extra root attributes and a body; ITEM is the body of Item.hbm.xml. doc()
 * loads a file from the project through DocRetriever.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.hibernate.Samples;
import com.m7.util.FileUtil;
import com.m7.wide.doceditor.DocRetriever;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.mldoc.ElementMessage;
import com.m7.wide.project.WebProject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.List;

import static com.m7.wide.hibernate.Samples.write;
import static org.junit.Assert.*;

/**
 * Jobs J11-J13: the mapping document on *.hbm.xml files of a project whose config lists
 * shop/Item.hbm.xml and shop/Customer.hbm.xml.
 */
public class HibMappingTest
{
   /**
    * The first %s is the DTD version, reused by %<s in the DTD URL; the second adds root
    * attributes and needs its own leading space; the third is the body. For example, format(HBM,
    * "3.0", " package=\"shop\"", ITEM) gives DTD 3.0 and <hibernate-mapping package="shop">.
    */
   static final String HBM = "<?xml version=\"1.0\"?>\n<!DOCTYPE hibernate-mapping PUBLIC " +
      "\"-//Hibernate/Hibernate Mapping DTD %s//EN\" " +
      "\"http://hibernate.sourceforge.net/hibernate-mapping-%<s.dtd\">\n<hibernate-mapping%s>\n%s" +
      "</hibernate-mapping>\n";
   /**
    * Item maps to table ITEMS with a seqhilo generator that has one param, a simple property, an
    * unqualified many-to-one to Customer, a one-to-many set, a string list with an index column,
    * and a named query after the class.
    */
   static final String ITEM = "   <class name=\"Item\" table=\"ITEMS\">\n" +
      "      <id name=\"id\" type=\"long\">\n         <generator class=\"seqhilo\">" +
      "<param name=\"sequence\">ITEM_SEQ</param></generator>\n      </id>\n" +
      "      <property name=\"title\" type=\"string\"/>\n" +
      "      <many-to-one name=\"customer\" class=\"Customer\"/>\n" +
      "      <set name=\"parts\">\n         <key column=\"ITEM_ID\"/>\n" +
      "         <one-to-many class=\"shop.Item\"/>\n      </set>\n" +
      "      <list name=\"tags\">\n         <key column=\"ITEM_ID\"/>\n         <index column=\"POS\"/>\n" +
      "         <element type=\"string\"/>\n      </list>\n   </class>\n" +
      "   <query name=\"all\"> from Item </query>\n";

   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void loadPlugin() throws Exception {
      Samples.loadPlugin();
   }

   JavaWebApp project() throws Exception {
      File dir = tmp.newFolder();
      write(new File(dir, "src/hibernate.cfg.xml"), "<?xml version=\"1.0\"?>\n<!DOCTYPE " +
         "hibernate-configuration PUBLIC \"-//Hibernate/Hibernate Configuration DTD 3.0//EN\" " +
         "\"http://hibernate.sourceforge.net/hibernate-configuration-3.0.dtd\">\n<hibernate-configuration>" +
         "<session-factory><mapping resource=\"shop/Item.hbm.xml\"/><mapping resource=\"shop/Customer.hbm.xml\"/>" +
         "</session-factory></hibernate-configuration>\n");
      write(new File(dir, "src/shop/Item.hbm.xml"), String.format(HBM, "3.0", " package=\"shop\"", ITEM));
      // Customer has no package attribute, so its class name is fully qualified.
      write(new File(dir, "src/shop/Customer.hbm.xml"), String.format(HBM, "3.0", "",
         "   <class name=\"shop.Customer\" table=\"CUSTOMERS\"><id name=\"id\"/>" +
         "<set name=\"items\"><key/><one-to-many class=\"shop.Item\"/></set></class>\n"));
      // This file is not among the config's mappings; the validation test refers to it to get an
      // error.
      write(new File(dir, "src/shop/Unlisted.hbm.xml"), String.format(HBM, "3.0", "",
         "   <class name=\"shop.Unlisted\"><id name=\"id\"/></class>\n"));
      return (JavaWebApp)new WebProject(dir).getWebApp(0);
   }

   static File file(JavaWebApp webApp, String name) {
      return new File(webApp.getSrcFolder(), "shop/" + name);
   }

   static HibMappingDoc doc(JavaWebApp webApp, String name) throws Exception {
      return (HibMappingDoc)new DocRetriever(FileUtil.getFileUrl(file(webApp, name)), webApp).getDocument();
   }

   @Test
   public void model() throws Exception {
      HibMappingDoc doc = doc(project(), "Item.hbm.xml");
      // The version is taken from the DTD declaration, 3.0 here.
      assertEquals(HibMappingDoc.VERSION_3_0, doc.getVersion());
      assertEquals("shop", doc.getDefaultPackage());
      // Names without a dot get the default package, while dotted names are kept as they are.
      assertEquals("shop.Item", doc.qualifyClassName("Item"));
      assertEquals("a.Item", doc.qualifyClassName("a.Item"));
      assertEquals("Item", doc.simplifyClassName("shop.Item"));
      // Only a name whose remainder after the package has no dot is shortened, so shop.a.Item
      // stays whole.
      assertEquals("shop.a.Item", doc.simplifyClassName("shop.a.Item"));

      List entities = doc.getEntities();
      assertEquals(1, entities.size());
      ClassElem item = (ClassElem)entities.get(0);
      assertEquals("shop.Item", item.getBeanClassName());
      assertEquals("ITEMS", item.getTableName(true));
      List props = item.getBeanProperties();
      assertEquals(5, props.size());
      SimplePropertyElem id = (SimplePropertyElem)props.get(0);
      assertSame(id, item.getPkProperty());
      assertEquals("long", id.getHibernateType());
      // The generator is the second child of the id tag.
      GeneratorElem gen = (GeneratorElem)id.getChildren().get(1);
      assertEquals("seqhilo", gen.getScheme());
      assertEquals("ITEM_SEQ", gen.getParamValue("sequence"));
      // The new max_lo param goes after the existing sequence param, hence index 1.
      gen.setParamValue("max_lo", "10");
      assertEquals("10", gen.getParams().get(1).getParamValue());
      assertEquals("title", ((SimplePropertyElem)props.get(1)).getBeanPropertyName());

      HibEntityRefPropertyElem customer = (HibEntityRefPropertyElem)props.get(2);
      assertTrue(customer.isManyToOne());
      assertEquals("shop.Customer", customer.getRefEntityClassName());
      // ITEMS names only the class, so CUSTOMERS must come from the separate Customer.hbm.xml.
      assertEquals("CUSTOMERS", customer.getRefEntityTableName());
      HibCollectionPropertyElem parts = (HibCollectionPropertyElem)props.get(3);
      assertTrue(parts.isOneToMany() && parts.isEntityCollection());
      // With true, a one-to-many set gives the table of the entity it holds (shop.Item, so ITEMS);
      // with false it gives null.
      assertEquals("ITEMS", parts.getTableName(true));
      assertNull(parts.getTableName(false));
      HibCollectionPropertyElem tags = (HibCollectionPropertyElem)props.get(4);
      assertTrue(tags.isValueCollection() && !tags.isOneToMany());
      assertEquals("string", tags.getCollectionElement().getValueHibernateType());
      // The tags list has no table attribute, so with true its property name serves as the table.
      assertEquals("tags", tags.getTableName(true));

      // The query is the fourth child of the mapping's root tag.
      HQLQueryElem query = (HQLQueryElem)doc.getContentRootTag().getChildren().get(3);
      assertEquals("all", query.getQueryName());
      // The whitespace around the query text is trimmed.
      assertEquals("from Item", query.getQueryString());

      assertTrue(item.isPropertyAccess());
      // With the only class switched to field access, the document's default becomes field and the
      // root tag gets default-access="field"; switching the default back removes the attribute.
      item.setPropertyAccess(false);
      assertFalse(doc.isDefaultAccessProperty());
      String text = doc.getText().toString();
      assertTrue(text, text.contains("<hibernate-mapping package=\"shop\" default-access=\"field\">"));
      doc.setDefaultAccessProperty(true);
      assertFalse(doc.getText().toString().contains("default-access"));

      // Created with a null parent and attached to the document by addClass.
      ClassElem added = (ClassElem)doc.createTagElement(null, "class");
      added.setBeanClassName("shop.Order");
      assertSame(added, doc.addClass(added));
      assertEquals(2, doc.getEntities().size());
      // The package is shop, so the new class is written with its simple name, indented and placed
      // after the last class but before the query.
      assertTrue(doc.getText().toString().contains("</class>\n   <class name=\"Order\"/>\n   <query"));
   }

   @Test
   public void validation() throws Exception {
      JavaWebApp webApp = project();
      // Both files listed in the config validate with no messages.
      assertEquals(0, doc(webApp, "Item.hbm.xml").validate().size());
      assertEquals(0, doc(webApp, "Customer.hbm.xml").validate().size());
      // Bad uses DTD 2.0, has no id, maps x twice, refers to the unlisted class and holds a bag.
      write(file(webApp, "Bad.hbm.xml"), String.format(HBM, "2.0", " package=\"shop\"",
         "<class name=\"Bad\"><property name=\"x\"/><many-to-one name=\"x\" class=\"Unlisted\"/>" +
         "<bag name=\"b\"><one-to-many class=\"Bad\"/></bag></class>"));
      HibMappingDoc bad = doc(webApp, "Bad.hbm.xml");
      assertEquals(HibMappingDoc.VERSION_2_0, bad.getVersion());
      List messages = bad.validate();
      // Four messages, in this order: a wannabe error on the class for the missing <id>, an error
      // on the reference to shop.Unlisted, a wannabe error naming <bag> on the collection, and an
      // error naming x on the many-to-one.
      assertEquals(4, messages.size());
      assertMessage(messages.get(0), ElementMessage.WANNABE_ERROR, "<id>", ClassElem.class);
      assertMessage(messages.get(1), ElementMessage.ERROR, "shop.Unlisted", HibEntityRefPropertyElem.class);
      assertMessage(messages.get(2), ElementMessage.WANNABE_ERROR, "<bag>", HibCollectionPropertyElem.class);
      assertMessage(messages.get(3), ElementMessage.ERROR, "x", HibEntityRefPropertyElem.class);
   }

   static void assertMessage(Object message, int severity, String text, Class elemClass) {
      ElementMessage m = (ElementMessage)message;
      // The message text serves as the failure text, so a wrong severity shows which message it
      // was.
      assertEquals(m.getMessage(), severity, m.getSeverity());
      assertTrue(m.getMessage(), m.getMessage().contains(text));
      // isInstance also accepts subclasses of the expected element class.
      assertTrue(elemClass.isInstance(m.getElement()));
   }

   @Test
   public void merge() throws Exception {
      JavaWebApp webApp = project();
      // Created empty through the factory so that its text can be set directly.
      HibMappingDoc generated = (HibMappingDoc)DocumentFactory.createDocument(HibMappingDoc.DOC_TYPE, webApp);
      generated.setText(String.format(HBM, "3.0", " package=\"shop\"", "   <class name=\"Item\" table=\"ITEMS\">\n" +
         "      <id name=\"id\"/>\n      <property name=\"title\"/>\n   </class>\n"));
      File old = file(webApp, "Old.hbm.xml");
      write(old, String.format(HBM, "3.0", "", "<class name=\"A\"/><class name=\"B\"/>"));
      // When the old file holds two classes the merge gives null.
      assertNull(HibMappingDoc.getUpdatedAutoGenContent(old, generated));
      write(old, String.format(HBM, "3.0", " default-lazy=\"false\"", "   <!-- mine -->\n" +
         "   <class name=\"shop.Item\" table=\"OLD\" dynamic-update=\"true\" batch-size=\"5\">\n" +
         "      <cache usage=\"read-write\"/>\n      <id name=\"key\"/>\n      <property name=\"old\"/>\n" +
         "      <sql-insert>insert</sql-insert>\n   </class>\n"));
      // The generated root attributes replace the old ones (package kept, default-lazy gone), and
      // the comment stays. The class takes its name and table from the generated file but keeps
      // batch-size, while dynamic-update is dropped. The cache and sql-insert tags stay in place,
      // and the generated id and property replace the old key and old.
      assertEquals(String.format(HBM, "3.0", " package=\"shop\"", "   <!-- mine -->\n" +
         "   <class name=\"Item\" table=\"ITEMS\" batch-size=\"5\">\n      <cache usage=\"read-write\"/>\n" +
         "      <id name=\"id\"/>\n      <property name=\"title\"/>\n      <sql-insert>insert</sql-insert>\n" +
         "   </class>\n"), HibMappingDoc.getUpdatedAutoGenContent(old, generated));

   }
}
