/*
 * Tests the HQL query editor part against one HSQLDB file database built once for the class, with
 * two customers and two items that point to them. The project comes from HibExportSchemaWizardTest
 * with the database URL plus shutdown=true, and both tests share it through the static webApp.
 * editorRunsQuery drives the part through its controls; errorsKeepSqlGathered calls executeQuery
 * directly and checks what a failed query leaves in its result.
 */
package com.m7.wide.hibernate.queryeditor;

import com.m7.wide.hibernate.Samples;
import com.m7.wide.eclipse.database.xaminer.query.QueryEditor;
import com.m7.wide.hibernate.exportschema.HibExportSchemaWizardTest;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.queryeditor.QueryResult;
import com.m7.wide.webapp.WebApp;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import static org.junit.Assert.*;

/**
 * Job J24: HQL queries run with the project's own Hibernate on its HSQLDB database.
 */
public class HQLQueryEditorPartTest
{
   /**
    * Class-wide, since the folder and database must outlive both tests.
    */
   @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
   static JavaWebApp webApp;

   @BeforeClass
   public static void setUp() throws Exception {
      Samples.loadPlugin();
      String url = "jdbc:hsqldb:file:" + tmp.newFolder() + "/shop";
      try (Connection c = DriverManager.getConnection(url, "SA", "");
            Statement s = c.createStatement()) {
         s.execute("create table CUSTOMER (ID bigint primary key, NAME varchar(20))");
         s.execute("create table ITEM (ID bigint primary key, TITLE varchar(20), CUSTOMER_ID bigint)");
         s.execute("insert into CUSTOMER values (1, 'Ann'), (2, 'Bob')");
         // Item 10 Lamp belongs to Ann and 11 Desk to Bob, the pairs the query output shows.
         s.execute("insert into ITEM values (10, 'Lamp', 1), (11, 'Desk', 2)");
         // The set-up URL has no shutdown=true, so the database is shut explicitly before the
         // project opens it.
         s.execute("shutdown");
      }
      // The database closes with the last connection, so the next query can open it again.
      webApp = HibExportSchemaWizardTest.project(tmp.newFolder(), url + ";shutdown=true", true);
   }

   @Test
   public void editorRunsQuery() throws Exception {
      QueryEditor editor = (QueryEditor)QueryEditor.getQueryEditors().get(0);
      HQLQueryEditorPart part = (HQLQueryEditorPart)editor.createEditor();
      // One proxy serves as both site and input; every call returns null except getAdapter asked
      // for WebApp, which gives the project.
      Object site = Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class[] {IEditorSite.class, IEditorInput.class}, (proxy, method, args) ->
            method.getName().equals("getAdapter") && args[0] == WebApp.class ? webApp : null);
      part.init((IEditorSite)site, (IEditorInput)site);
      Shell shell = new Shell(Display.getDefault());
      try {
         part.createPartControl(shell);
         // Child 1 of the part's first composite is the query text, child 2 the result text.
         Control[] controls = ((Composite)shell.getChildren()[0]).getChildren();
         ((Text)controls[1]).setText("from Item i order by i.id");
         part.getQueryAction().run();
         // The lazy customers were read while the session was open.
         assertEquals("SQL: select item0_.ID as ID1_, item0_.TITLE as TITLE1_, " +
            "item0_.CUSTOMER_ID as CUSTOMER3_1_ from ITEM item0_ order by item0_.ID\n" +
            "2 row(s)\nLamp of Ann\nDesk of Bob\n", ((Text)controls[2]).getText());
      }
      finally {
         shell.dispose();
      }
   }

   @Test
   public void errorsKeepSqlGathered() throws Exception {
      HQLQueryEditorPart part = new HQLQueryEditorPart();
      // An unmapped entity fails in translation, so no SQL is gathered and getSqls is null, not
      // empty.
      QueryResult result = part.executeQuery("from Nothing", webApp);
      assertTrue(result.getError().getCause().getMessage().contains("Nothing is not mapped"));
      assertNull(result.getSqls());
      // translated, then failing in the database
      result = part.executeQuery("select c.name from Customer c where c.id = 1 / 0", webApp);
      assertNotNull(result.getError());
      assertEquals(1, result.getSqls().length);
      assertTrue(result.getSqls()[0].startsWith("select customer0_.NAME as col_0_0_ from CUSTOMER"));
      // the failed queries closed their session factory, so the database opens again
      result = part.executeQuery("select c.name from Customer c where c.id = 2", webApp);
      // A single selected column comes back as plain values.
      assertEquals("[Bob]", result.getResults().toString());
   }
}
