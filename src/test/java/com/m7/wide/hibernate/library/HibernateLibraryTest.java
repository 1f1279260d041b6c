/*
 * Checks the plug-in's Hibernate library definitions, the JPA libraries preference page and the
 * new-library wizard's check of the chosen folders, against jar folders under the directory named
 * by the jars.dir system property. libraries() reads the config and the list the page shows.
 * validateFolders() puts paths into the wizard page's two folder fields through choose() and reads
 * the page message after each choice. It uses entityManager() to build entity-manager folders with
 * a chosen manifest version and only some of the lib jars.
 */
package com.m7.wide.hibernate.library;

import com.m7.wide.hibernate.Samples;
import com.m7.util.FileUtil;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.webapp.jarlib.JarLibInfo;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static org.junit.Assert.*;

/**
 * Job J29: the library preference pages and the JPA new-library wizard on the plug-in's library
 * definitions.
 */
public class HibernateLibraryTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void loadPlugin() throws Exception {
      Samples.loadPlugin();
   }

   @Test
   public void libraries() {
      WsLibraryConfig config = HibernateConfigUtil.getHibernateConfig();
      assertEquals("Hibernate", config.getLibraryLabel());
      // The config offers exactly these three versions, in this order.
      assertEquals(Arrays.asList("2.1", "3.1", "3.2"), config.getJarLibInfoVersions());
      HibernateJPALibrariesPreferencePage page = new HibernateJPALibrariesPreferencePage();
      // The control is created on a shell, so getControl() below returns the built widgets.
      page.createControl(new Shell(Display.getDefault()));
      // Made absolute so that the paths the page lists compare equal to these File strings.
      File jars = new File(System.getProperty("jars.dir")).getAbsoluteFile();
      // The first child composite of the page holds an SWT List with one item, which pairs version
      // 3.2 with its core and entity-manager folders.
      assertEquals(Arrays.asList("3.2: [" + new File(jars, "hibernate-3.2") + ", " + new File(jars, "hibernate-entitymanager-3.3") + "]"),
         Arrays.asList(((List)((Composite)((Composite)page.getControl()).getChildren()[0]).getChildren()[0]).getItems()));
      JarLibInfo info = page.getPropertiesConfig().getJarLibInfo("3.2");
      // This exact version is the one the incomplete-library messages tell the user to download.
      assertEquals("3.2.7.ga", info.getBeaUrlVersion());
      // The second required jar of the "Hibernate - JPA" set is looked up in the lib subfolder.
      assertEquals("lib", ((JarLibInfo.LibraryJar)info.getRequiredJars("Hibernate - JPA").get(1)).getJarLib());
      assertTrue(page.createNewLibraryWizard(page.getPropertiesConfig()) instanceof NewHibernateLibraryWizard);
   }

   /** An entity manager jar with the manifest Version given, and its lib jars. */
   File entityManager(String version, String... libJars) throws Exception {
      File dir = tmp.newFolder();
      // The lib folder is created even when no lib jars are given.
      new File(dir, "lib").mkdir();
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      // Version is the value the wizard checks; 3.3.1.GA passes the version check, while 3.2.1.GA
      // gets the "version 3.3 is required" message.
      manifest.getMainAttributes().putValue("Version", version);
      // An otherwise empty jar that holds only the manifest; closing the stream writes it out.
      new JarOutputStream(new FileOutputStream(new File(dir, "hibernate-entitymanager.jar")), manifest).close();
      for (String jar : libJars)
         new JarOutputStream(new FileOutputStream(new File(dir, "lib/" + jar))).close();
      return dir;
   }

   /**
    * entityManager("3.3.1.GA", LIB_JARS[0]) gets only the first of these, so LIB_JARS[1] is the
    * jar reported missing.
    */
   static final String[] LIB_JARS = {"ejb3-persistence.jar", "hibernate-annotations.jar", "hibernate-commons-annotations.jar"};

   static String incomplete(String library, File jar) {
      // The message expected when a required jar of the 3.2 library is absent; the jar path is
      // inserted as a File string.
      return "The " + library + " 3.2 library is not complete: Required jar " + jar + " is missing. Download Hibernate JPA 3.2.7.ga to get all its files.";
   }

   @Test
   public void validateFolders() throws Exception {
      Shell shell = new Shell(Display.getDefault());
      WsLibraryConfig config = HibernateConfigUtil.getHibernateJpaConfig();
      NewHibernateLibraryWizard wizard = new NewHibernateLibraryWizard(config, null);
      // The pages must be added and their controls built on the shell before the first page has
      // widgets for choose() to fill.
      wizard.addPages();
      wizard.createPageControls(shell);
      WizardPage page = (WizardPage)wizard.getPages()[0];
      File core = tmp.newFolder();
      // The core jars are copied so that deleting dom4j at the end leaves the shared jars folder
      // intact.
      FileUtil.copyFiles(new File(System.getProperty("jars.dir"), "hibernate-3.2"), core);
      File em = new File(System.getProperty("jars.dir"), "hibernate-entitymanager-3.3");
      String coreError = "Choose the folder of a Hibernate Core library.";
      String emError = "Choose the folder of a Hibernate EntityManager library.";
      // An empty core path gives the core error.
      assertEquals(coreError, choose(page, "", em));
      assertEquals(emError, choose(page, core, ""));
      // A jar file given where a folder is expected gives the same error as a missing folder.
      assertEquals(coreError, choose(page, new File(core, "dom4j-1.6.1.jar"), em));
      assertEquals(emError, choose(page, core, new File(em, "hibernate-entitymanager.jar")));
      // An empty folder is not a known core library, so the message also lists the supported
      // versions.
      assertEquals(coreError + " Supported versions: 3.2.", choose(page, tmp.newFolder(), em));
      File em2 = entityManager("3.3.1.GA", LIB_JARS[0]);
      // em2 holds only LIB_JARS[0], so the message names LIB_JARS[1] under em2's lib folder.
      assertEquals(incomplete("Hibernate EntityManager", new File(em2, "lib/" + LIB_JARS[1])), choose(page, core, em2));
      assertEquals("Hibernate EntityManager version 3.3 is required.", choose(page, core, entityManager("3.2.1.GA", LIB_JARS)));
      // The page stays incomplete after the failed choices.
      assertFalse(page.isPageComplete());
      // Valid folders clear the message to null, complete the page and set both library versions
      // in the config.
      assertNull(choose(page, core, em));
      assertTrue(page.isPageComplete());
      assertEquals("3.2", config.getLibraryVersion());
      assertEquals("3.2.7.ga", config.getLibraryExactVersion());
      new File(core, "dom4j-1.6.1.jar").delete();
      // Removing one core jar after a valid choice turns the core folder into an incomplete
      // library.
      assertEquals(incomplete("Hibernate Core", new File(core, "dom4j-1.6.1.jar")), choose(page, core, em));
   }

   /** The page's message once the user has chosen the folders (as the browse buttons do). */
   static String choose(WizardPage page, Object core, Object em) {
      Composite root = (Composite)page.getControl();
      // The second child of the root holds the folder fields; the Text widgets at indexes 1 and 4
      // take the core and entity-manager paths.
      Composite folders = (Composite)root.getChildren()[1];
      ((Text)folders.getChildren()[1]).setText(core.toString());
      ((Text)folders.getChildren()[4]).setText(em.toString());
      // Both fields are set before the Selection event is sent to the root's first child, so the
      // page checks both paths together and sets its message.
      root.getChildren()[0].notifyListeners(SWT.Selection, new Event());
      return page.getMessage();
   }
}
