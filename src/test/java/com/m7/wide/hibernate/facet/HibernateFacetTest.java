/*
 * Drives the Hibernate facet's install wizard and property page with real SWT widgets on web
 * projects in temporary folders. project() writes the given files and copies jars into
 * WEB-INF/lib. wizard() builds the example's facet wizard and gives it a proxy container that
 * answers only getCurrentPage and getShell. find, choose and select locate controls and operate
 * them as a user would, firing Selection events so the page's listeners run. The tests check
 * copied libraries, the stored hibernate.cfgfile property, config file creation, page messages and
 * completeness, how the page reacts to the EJB3 facet, property page validation and a version
 * change.
 */
package com.m7.wide.hibernate.facet;

import com.m7.wide.hibernate.Samples;
import com.m7.util.FileUtil;
import com.m7.wide.eclipse.project.Workspace;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibORMProvider;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.project.WebProject;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import static com.m7.wide.hibernate.Samples.CFG;
import static org.junit.Assert.*;

/**
 * Jobs J25-J28: the Hibernate facet's pages and delegates, in the example's facet wizard and
 * property page on projects opened in the host's workspace.
 */
public class HibernateFacetTest
{

   /**
    * A fresh folder for each test, removed by JUnit afterwards.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();
   /**
    * Set anew by each wizard() and propertyPage() call.
    */
   Shell shell;

   @BeforeClass
   public static void loadPlugin() throws Exception {
      Samples.loadPlugin();
   }

   /** A web project folder holding the given files ("path", content, ...) and jars. */
   WebProject project(String[] files, String... jars) throws Exception {
      File dir = tmp.newFolder();
      // Each jar is copied from the jars.dir directory into WEB-INF/lib under the same name.
      for (String jar : jars)
         FileUtil.copyFiles(new File(System.getProperty("jars.dir"), jar), new File(dir, "WebContent/WEB-INF/lib/" + jar));
      // Files come as path and content pairs; parent folders are made first so nested paths can be
      // written.
      for (int i = 0; i < files.length; i += 2) {
         new File(dir, files[i]).getParentFile().mkdirs();
         Files.writeString(new File(dir, files[i]).toPath(), files[i + 1]);
      }
      return new WebProject(dir);
   }

   static HibernatePlugin plugin(WebProject project) {
      return (HibernatePlugin)project.getWebApp(0).getPlugin(HibernatePlugin.PLUGIN_TYPE);
   }

   static File lib(WebProject project, String jar) {
      // The library folder is resolved through the web app's root folder rather than the project
      // folder.
      return new File(project.getWebApp(0).getRootFolder(), "WEB-INF/lib/" + jar);
   }

   /** The example's facet wizard, its page created (and shown) in a container of its own. */
   Wizard wizard(WebProject project, boolean install, String version, boolean show) throws Exception {
      shell = new Shell(Display.getDefault());
      Wizard wizard = example.Ide.facetWizard(project, install, version);
      // The proxy's handler answers getCurrentPage with the first page and getShell with the
      // shell, and returns null for every other method.
      wizard.setContainer((IWizardContainer)Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class[] {IWizardContainer.class}, (proxy, method, args) ->
            method.getName().equals("getCurrentPage") ? wizard.getPages()[0]
            : method.getName().equals("getShell") ? shell : null));
      // Pages must be added before their controls are created; setVisible then decides whether the
      // page counts as shown, which installPageMessage relies on at its end.
      wizard.addPages();
      wizard.createPageControls(shell);
      wizard.getPages()[0].setVisible(show);
      return wizard;
   }

   static WizardPage page(Wizard wizard) {
      return (WizardPage)wizard.getPages()[0];
   }

   /** The first enabled control of the type whose text starts with the text, or null. */
   static <T extends Control> T find(Control c, Class<T> type, String text) {
      // Depth-first and the control itself before its children; a disabled control is skipped but
      // its children are still searched. A null text matches any control, and "" does too, since
      // every string starts with "".
      if (type.isInstance(c) && c.getEnabled() && (text == null || text(c).startsWith(text)))
         return type.cast(c);
      if (c instanceof Composite)
         for (Control child : ((Composite)c).getChildren()) {
            T found = find(child, type, text);
            if (found != null)
               return found;
         }
      return null;
   }

   static String text(Control c) {
      // Only buttons, labels and text fields have a text here; any other control yields "", which
      // matches only a null or empty filter.
      return c instanceof Button ? ((Button)c).getText() : c instanceof Label ? ((Label)c).getText()
         : c instanceof Text ? ((Text)c).getText() : "";
   }

   /** Selects the radio button as a user does, the others of its group off. */
   static void choose(Control root, String text) {
      // Only radio buttons sharing the chosen one's parent are switched off; Selection is fired by
      // hand because setSelection does not notify listeners.
      Button radio = find(root, Button.class, text);
      for (Control c : radio.getParent().getChildren())
         if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
            ((Button)c).setSelection(c == radio);
      radio.notifyListeners(SWT.Selection, new Event());
   }

   static void select(Combo combo, String item) {
      // The item is chosen by position in the combo's list, and Selection is sent by hand so the
      // page reacts.
      combo.select(Arrays.asList(combo.getItems()).indexOf(item));
      combo.notifyListeners(SWT.Selection, new Event());
   }

   @Test
   public void install() throws Exception {
      // Without Hibernate jars the plug-in reports 3.2 as its version.
      WebProject project = project(new String[0]);
      assertEquals(HibernatePlugin.HIBERNATE_3_2, plugin(project).getHibernateVersion());
      assertTrue(wizard(project, true, "3.1", true).performFinish());
      assertTrue(lib(project, "hibernate-3.1.3.jar").isFile());
      assertTrue(lib(project, "antlr-2.7.6rc1.jar").isFile());
      assertTrue(lib(project, "commons-lang-1.0.1.jar").isFile());
      // The path of the new config is stored as a project property relative to the project folder.
      assertEquals("src/hibernate.cfg.xml", project.getProperty("hibernate.cfgfile"));
      // A 3.1 install writes a config that uses the 3.0 DTD.
      assertTrue(Files.readString(new File(project.getProjectFolder(), "src/hibernate.cfg.xml").toPath())
         .contains("configuration-3.0.dtd"));
      // the plug-ins registered with the web app read the project again
      assertEquals(HibernatePlugin.HIBERNATE_3_1, plugin(project).getHibernateVersion());
      assertEquals("3.1", plugin(project).computeFacetVersion());
      assertTrue(((ORMPlugin)project.getWebApp(0).getPlugin(ORMPlugin.PLUGIN_TYPE)).getORMProvider()
         instanceof HibORMProvider);
      // Facet version strings map onto the plug-in's version constants.
      assertEquals(HibernatePlugin.HIBERNATE_2, HibernateFacetInstallDelegate.getVersion("2.1"));
      assertEquals(HibernatePlugin.HIBERNATE_3_0, HibernateFacetInstallDelegate.getVersion("3.0"));
      assertEquals(HibernatePlugin.HIBERNATE_3_1, HibernateFacetInstallDelegate.getVersion("3.1"));
      assertEquals(HibernatePlugin.HIBERNATE_3_2, HibernateFacetInstallDelegate.getVersion("3.2"));
   }

   @Test
   public void installWithExistingConfig() throws Exception {
      WebProject project = project(new String[] {"conf/my.cfg.xml", CFG});
      Wizard wizard = wizard(project, true, "2.1", true);
      // Switching to the existing-file option enables its text field, which the next line finds as
      // the first enabled Text.
      choose(page(wizard).getControl(), "Use an existing");
      find(page(wizard).getControl(), Text.class, "").setText("conf/my.cfg.xml");
      assertTrue(wizard.performFinish());
      assertEquals("conf/my.cfg.xml", project.getProperty("hibernate.cfgfile"));
      // With an existing config chosen, no new file is created under src.
      assertFalse(new File(project.getProjectFolder(), "src/hibernate.cfg.xml").exists());
      assertTrue(lib(project, "hibernate-2.1.8.jar").isFile());
      assertTrue(lib(project, "odmg-3.0.jar").isFile());
      // a copy that fails: nothing more is done
      project = project(new String[] {"WebContent/WEB-INF/lib", ""});
      // project() wrote WEB-INF/lib as a plain file, so copying the jars into it fails and
      // finishing must return false.
      wizard = wizard(project, true, "3.2", true);
      assertFalse(wizard.performFinish());
      assertEquals("error copying files", page(wizard).getErrorMessage());
      assertFalse(new File(project.getProjectFolder(), "src/hibernate.cfg.xml").exists());
      assertNull(project.getProperty("hibernate.cfgfile"));
   }

   @Test
   public void installPageMessage() throws Exception {
      WebProject project = project(new String[0]);
      Wizard wizard = wizard(project, true, "3.0", true);
      WizardPage page = page(wizard);
      // No library of version 3.0 is defined, so the page shows an error and cannot finish.
      assertEquals("No Hibernate library of version 3.0 is defined.", page.getMessage());
      assertEquals(IMessageProvider.ERROR, page.getMessageType());
      assertFalse(page.isPageComplete());
      Combo versions = find(page.getControl(), Combo.class, null);
      // The combo offers 2.1, 3.1 and 3.2, not the 3.0 the wizard was opened with.
      assertEquals(Arrays.asList("2.1", "3.1", "3.2"), Arrays.asList(versions.getItems()));
      select(versions, "3.2");
      assertNull(page.getMessage());
      assertTrue(page.isPageComplete());
      // the EJB3 facet added: no config file, and the JPA library with the entity manager
      project.setProperty("facet.workshop.ejb3p", "1.0");
      page.setVisible(true);
      assertTrue(find(page.getControl(), Button.class, "Use the EJB3").getSelection());
      assertEquals(Arrays.asList("3.2"), Arrays.asList(versions.getItems()));
      assertNull(page.getMessage());
      assertTrue(wizard.performFinish());
      assertTrue(lib(project, "hibernate-entitymanager.jar").isFile());
      assertTrue(lib(project, "hibernate-annotations.jar").isFile());
      assertFalse(new File(project.getProjectFolder(), "src/hibernate.cfg.xml").exists());
      // the EJB3 facet removed again: a new config file, not the hidden "none"
      project = project(new String[0]);
      wizard = wizard(project, true, "3.2", true);
      // The facet is added and removed between two showings; finishing must then create a config
      // file again.
      project.setProperty("facet.workshop.ejb3p", "1.0");
      page(wizard).setVisible(true);
      project.setProperty("facet.workshop.ejb3p", null);
      page(wizard).setVisible(true);
      assertTrue(wizard.performFinish());
      assertTrue(new File(project.getProjectFolder(), "src/hibernate.cfg.xml").exists());
      // not complete before it was shown
      page = page(wizard(project(new String[0]), true, "3.2", false));
      assertNull(page.getMessage());
      assertFalse(page.isPageComplete());
   }

   @Test
   public void propertyPage() throws Exception {
      // Two valid configs and one XML file that is not a Hibernate config.
      WebProject project = project(new String[] {"src/hibernate.cfg.xml", CFG, "conf/my.cfg.xml", CFG,
         "conf/bad.xml", "<beans/>"});
      HibernatePlugin plugin = plugin(project);
      assertEquals(HibernatePlugin.HIBERNATE_3_2, plugin.getHibernateVersion());
      HibernateFacetPropertyPage page = propertyPage(project);
      // The option for no configuration is hidden on the property page.
      assertFalse(find(page.getControl(), Button.class, "No configuration").getVisible());
      assertTrue(find(page.getControl(), Button.class, "Use an existing").getSelection());
      Text file = find(page.getControl(), Text.class, null);
      assertEquals("src/hibernate.cfg.xml", file.getText());
      assertTrue(page.performOk());
      assertEquals("src/hibernate.cfg.xml", project.getProperty("hibernate.cfgfile"));
      assertEquals(HibernatePlugin.HIBERNATE_3_2, plugin.getHibernateVersion());
      // OK without a change tells no plug-in
      FileUtil.copyFiles(new File(System.getProperty("jars.dir"), "hibernate-3.1.3.jar"), lib(project, "hibernate-3.1.3.jar"));
      assertTrue(page.performOk());
      assertEquals(HibernatePlugin.HIBERNATE_3_2, plugin.getHibernateVersion());
      file.setText("conf/bad.xml");
      // The page shows whatever message the configurator's couldBeConfigFile returns for the file,
      // and is then invalid.
      assertEquals(plugin.getConfigurator().couldBeConfigFile(FileUtil.getFileUrl(new File(project.getProjectFolder(),
         "conf/bad.xml"))), page.getMessage());
      assertFalse(page.isValid());
      file.setText("conf/my.cfg.xml");
      assertTrue(page.isValid());
      // A changed path makes the plug-ins read the project again, so the version now comes from
      // the added 3.1 jar.
      assertTrue(page.performOk());
      assertEquals("conf/my.cfg.xml", project.getProperty("hibernate.cfgfile"));
      assertEquals(HibernatePlugin.HIBERNATE_3_1, plugin.getHibernateVersion());
      // without Hibernate: the "no facet" contents, and OK stores nothing
      project = project(new String[0]);
      page = propertyPage(project);
      // A project without Hibernate gets the page's "not enabled" contents, and OK writes no
      // properties file.
      assertNotNull(find(page.getControl(), Label.class, "Hibernate support is not enabled"));
      assertTrue(page.performOk());
      assertFalse(new File(project.getProjectFolder(), WebProject.PROPERTIES_FILE).exists());
   }

   HibernateFacetPropertyPage propertyPage(WebProject project) {
      shell = new Shell(Display.getDefault());
      HibernateFacetPropertyPage page = new HibernateFacetPropertyPage();
      // The element must be set from the host workspace before the controls are created.
      page.setElement(Workspace.open(project));
      page.createControl(shell);
      return page;
   }

   @Test
   public void versionChange() throws Exception {
      // The 2.1 jar gives facet version 2.1; the hsqldb jar checks that unrelated jars survive the
      // change.
      WebProject project = project(new String[] {"src/hibernate.cfg.xml", CFG}, "hibernate-2.1.8.jar", "hsqldb-2.7.4.jar");
      assertEquals("2.1", plugin(project).computeFacetVersion());
      // Opened as a version change rather than an install, the page has no option to create a new
      // config and is complete at once.
      Wizard wizard = wizard(project, false, "3.2", true);
      assertNull(find(page(wizard).getControl(), Button.class, "Create a new"));
      assertTrue(page(wizard).isPageComplete());
      assertTrue(wizard.performFinish());
      assertTrue(lib(project, "hibernate-3.2.7.ga.jar").isFile());
      assertTrue(lib(project, "dom4j-1.6.1.jar").isFile());
      // in place of the 2.1 library; other jars stay
      assertFalse(lib(project, "hibernate-2.1.8.jar").exists());
      assertTrue(lib(project, "hsqldb-2.7.4.jar").isFile());
      // the clean build made the plug-in read the class path again
      assertEquals("3.2", plugin(project).computeFacetVersion());
   }
}
