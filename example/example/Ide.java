package example;

import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.eclipse.database.explorer.DBExplorerTreeViewer;
import com.m7.wide.eclipse.database.xaminer.query.QueryEditor;
import com.m7.wide.eclipse.dialog.SwingWizardWrapper;
import com.m7.wide.HostEditor;
import com.m7.wide.eclipse.project.Workspace;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.facet.HibernateFacetInstallConfig;
import com.m7.wide.hibernate.facet.HibernateFacetInstallDelegate;
import com.m7.wide.hibernate.facet.HibernateFacetInstallPage;
import com.m7.wide.hibernate.facet.HibernateFacetPropertyPage;
import com.m7.wide.hibernate.facet.HibernateFacetVersionChangeDelegate;
import com.m7.wide.hibernate.facet.HibernateFacetVersionChangePage;
import com.m7.wide.hibernate.exportschema.HibExportSchemaWizard;
import com.m7.wide.hibernate.importjava.HibImportJavaWizard;
import com.m7.wide.hibernate.importschema.HibImportSchemaDbExplorerAction;
import com.m7.wide.hibernate.importschema.HibImportSchemaWizard;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.ElementMessage;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.orm.editor.DocORMEditor;
import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.ui.AbstractFacetWizardPage;
import org.eclipse.wst.common.project.facet.ui.IWizardContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;

/**
 * Does the IDE's part: loads the plug-in folder, starts the plug-in's bundle activator, opens a
 * web project folder and runs one command on it.
 *
 * Usage: Ide [--connections FILE] PROJECT_FOLDER COMMAND [ARGS...]  (the plug-in folder is the
 * system property plugin.dir, default "plugin"; FILE holds the named database connections)
 *   info [FILE...]   the plug-in's view of the project, and the document type of each file
 *   open FILE        opens the file's document, prints its validation messages and shows its
 *                    editor window when the plug-in names an editor for the document type
 *   new FILE         writes FILE from the plug-in's template for the document type it gives FILE
 *   delete FILE      deletes FILE; the host's ORM support drops its mapping entry
 *   orm import-schema | orm import-java | orm export-schema
 *                    the wizard of the ORM editor of the project's ORM provider
 *   orm map-fields FILE  the ORM editor maps the new fields of the classes of the mapping FILE
 *   facet install VERSION | facet version VERSION | facet properties
 *                    the Hibernate facet's install or version change wizard, or its property
 *                    page; then the project's Hibernate property, jars and the plug-in's view
 *   wizard export-schema  the export-schema wizard (the Eclipse one, the project selected)
 *   wizard import-java    the import-Java wizard (the Eclipse one, the project selected)
 *   wizard import-schema  the import-schema wizard (the Eclipse one, the project selected)
 *   db-action CONNECTION  the database explorer's Hibernate action on the named connection
 *   hql [QUERY]      the host's first query editor on the project; a QUERY given is typed in and
 *                    run with the editor's button, and the result shown is printed
 *   libraries [new]  the Hibernate and Hibernate JPA library preference pages; "new": the JPA
 *                    new-library wizard, then the library it chose
 *   tutorial [ID FOLDER]  the plug-in's tutorial action, PROJECT_FOLDER the workspace (FOLDER
 *                    registered with the host as example project ID); then the workspace's folders
 */
public class Ide
{
   public static void main(String[] args) throws Exception {
      if (args.length > 1 && args[0].equals("--connections")) {
         System.setProperty(ConnectionInfoMgr.FILE_PROP, args[1]);
         args = Arrays.copyOfRange(args, 2, args.length);
      }
      if (args.length < 2) {
         System.err.println("usage: Ide [--connections FILE] PROJECT_FOLDER COMMAND [ARGS...]");
         System.exit(2);
      }
      loadPlugin(new File(System.getProperty("plugin.dir", "plugin")));
      JavaWebApp webApp = (JavaWebApp)new WebProject(new File(args[0])).getWebApp(0);
      switch (args[1]) {
         case "info":
            info(webApp, args);
            break;
         case "facet":
            facet(webApp, args);
            break;
         case "open":
            open(webApp, url(args[2]));
            break;
         case "new":
            String docType = ormPlugin(webApp).createDocument(url(args[2]));
            System.out.println(docType != null ? args[2] + ": " + docType :
               "refused: the plug-in gives " + args[2] + " no Hibernate document type");
            break;
         case "delete":
            ormPlugin(webApp).deleteFile(url(args[2]));
            System.out.println("deleted " + args[2]);
            break;
         case "orm":
            orm(webApp, args);
            break;
         case "wizard":
            wizard(webApp, args[2]);
            break;
         case "hql":
            hql(webApp, args.length > 2 ? args[2] : null);
            break;
         case "db-action":
            dbAction(webApp, args[2]);
            break;
         case "libraries":
            libraries(args.length > 2);
            break;
         case "tutorial":
            tutorial(args);
            break;
         default:
            System.err.println("unknown command: " + args[1]);
            System.exit(2);
      }
   }

   /**
    * Registers the plug-in installed in the folder and starts its bundle activator with a
    * bundle whose entries are the folder's files.
    */
   public static WebAppPluginMetaData loadPlugin(File folder) throws Exception {
      WebAppPluginMetaData metaData = WebAppPluginMetaData.load(folder);
      Plugin activator = (Plugin)Class.forName(metaData.getProperty("activator"))
         .getConstructor().newInstance();
      File root = folder.getAbsoluteFile();
      Bundle bundle = (Bundle)Proxy.newProxyInstance(Ide.class.getClassLoader(),
         new Class[] {Bundle.class}, (proxy, method, margs) -> {
            switch (method.getName()) {
               case "getEntry":
                  File entry = new File(root, (String)margs[0]);
                  return entry.exists() ? entry.toURI().toURL() : null;
               case "getSymbolicName":
                  return metaData.getType();
               default:
                  throw new UnsupportedOperationException(method.getName());
            }
         });
      BundleContext context = (BundleContext)Proxy.newProxyInstance(Ide.class.getClassLoader(),
         new Class[] {BundleContext.class}, (proxy, method, margs) -> {
            if (method.getName().equals("getBundle") && margs == null)
               return bundle;
            throw new UnsupportedOperationException(method.getName());
         });
      activator.start(context);
      return metaData;
   }

   /**
    * The Hibernate facet's install or version change wizard, to the facet version, on the project
    * opened in the workspace. The project property facet.ID gives the version of another facet ID
    * that the project has.
    */
   public static Wizard facetWizard(WebProject webProject, boolean install, String version) throws CoreException {
      Display.getDefault(); // JFace's resources need the display
      IProject project = Workspace.open(webProject);
      IWizardContext context = new IWizardContext() {
         public String getProjectName() {
            return project.getName();
         }

         public IProjectFacetVersion getSelectedVersion(String facetId) {
            String v = facetId.equals(HibernatePlugin.FACET_ID) ? version : webProject.getProperty("facet." + facetId);
            return v == null ? null : () -> v;
         }
      };
      AbstractFacetWizardPage page = install ? new HibernateFacetInstallPage() : new HibernateFacetVersionChangePage();
      IDelegate delegate = install ? new HibernateFacetInstallDelegate() : new HibernateFacetVersionChangeDelegate();
      Object config = new HibernateFacetInstallConfig().create();
      page.setWizardContext(context);
      page.setConfig(config);
      return new Wizard() {
         public void addPages() {
            addPage(page);
         }

         public boolean performFinish() {
            page.transferStateToConfig();
            try {
               delegate.execute(project, context.getSelectedVersion(HibernatePlugin.FACET_ID), config, new NullProgressMonitor());
               return true;
            }
            catch (CoreException e) {
               page.setErrorMessage(e.getStatus().getMessage());
               return false;
            }
         }
      };
   }

   private static void facet(JavaWebApp webApp, String[] args) throws Exception {
      WebProject webProject = webApp.getProject();
      int result;
      if (args[2].equals("properties")) {
         HibernateFacetPropertyPage page = new HibernateFacetPropertyPage();
         page.setElement(Workspace.open(webProject));
         page.setTitle("Hibernate");
         PreferenceManager manager = new PreferenceManager();
         manager.addToRoot(new PreferenceNode("hibernate", page));
         result = new PreferenceDialog(null, manager).open();
      }
      else {
         result = new WizardDialog(null,
            facetWizard(webProject, args[2].equals("install"), args[3])).open();
      }
      System.out.println(result == Window.OK ? "OK" : "Cancelled");
      System.out.println("hibernate.cfgfile: " + webProject.getProperty("hibernate.cfgfile"));
      String[] jars = new File(webApp.getRootFolder(), "WEB-INF/lib").list();
      System.out.println("WEB-INF/lib: " + (jars == null ? "" : new java.util.TreeSet(Arrays.asList(jars))));
      info(webApp, new String[0]);
   }

   private static URL url(String path) throws Exception {
      return new File(path).getAbsoluteFile().toURI().toURL();
   }

   private static ORMPlugin ormPlugin(JavaWebApp webApp) {
      return (ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE);
   }

   private static void orm(JavaWebApp webApp, String[] args) throws Exception {
      DocORMEditor editor = (DocORMEditor)ormPlugin(webApp).getORMProvider().createORMEditor();
      if (args[2].equals("map-fields")) {
         for (Object tag : editor.mapNewFields(url(args[3])))
            System.out.println(tag);
         return;
      }
      System.out.println(editor.runWizard(args[2]) ? "finished" : "cancelled");
      System.exit(0);
   }

   private static void open(JavaWebApp webApp, URL url) throws Exception {
      HostEditor editor = new HostEditor(url, webApp);
      java.util.List messages = editor.getDocument().validate();
      for (Object m : messages) {
         ElementMessage msg = (ElementMessage)m;
         System.out.println((msg.getSeverity() == ElementMessage.ERROR ? "error: " : "warning: ") +
            msg.getMessage());
      }
      System.out.println(messages.size() + " validation message(s)");
      editor.open();
   }

   private static void info(JavaWebApp webApp, String[] args) throws Exception {
      HibernatePlugin plugin = (HibernatePlugin)webApp.getPlugin(HibernatePlugin.PLUGIN_TYPE);
      String[] versions = {"2.x", "3.0", "3.1", "3.2"};
      System.out.println("Hibernate version: " + versions[plugin.getHibernateVersion() - 1]);
      System.out.println("Facet version: " + plugin.computeFacetVersion());
      System.out.println("Enabled: " + plugin.isEnabled());
      String annotations = plugin.validateAnnotationsConfig();
      System.out.println("Annotations: " + (annotations != null ? annotations : "can be used"));
      System.out.println("Config file: " + plugin.getConfigurator().getConfigFileUrl());
      java.util.Set urls = new java.util.TreeSet(java.util.Comparator.comparing(String::valueOf));
      urls.addAll(plugin.getConfigurator().getMappingUrls());
      for (Object url : urls)
         System.out.println("Mapping file: " + url);
      ORMProvider provider = ormPlugin(webApp).getORMProvider();
      System.out.println("ORM provider: " + provider.getDisplayName() + ", icon " +
         provider.getIconUrl() + ", JPA mode " + (provider instanceof EJB3ORMProvider));
      for (int i = 2; i < args.length; i++) {
         System.out.println(args[i] + ": " + webApp.getDocType(url(args[i])));
      }
   }

   private static void wizard(JavaWebApp webApp, String name) throws Exception {
      Display.getDefault(); // the host's display, which JFace wizards need
      SwingWizardWrapper wizard;
      switch (name) {
         case "export-schema":
            wizard = new HibExportSchemaWizard.EclipseHibExportSchemaWizard();
            break;
         case "import-java":
            wizard = new HibImportJavaWizard.EclipseHibImportJavaWizard();
            break;
         case "import-schema":
            wizard = new HibImportSchemaWizard.EclipseHibImportSchemaWizard();
            break;
         default:
            System.err.println("unknown wizard: " + name);
            System.exit(2);
            return;
      }
      wizard.init(null, new StructuredSelection(webApp));
      System.out.println(wizard.open() ? "finished" : "cancelled");
      System.exit(0);
   }

   // The explorer's selection is the connection, with its schema.
   private static void dbAction(JavaWebApp webApp, String connection) {
      DBExplorerTreeViewer viewer = new DBExplorerTreeViewer(webApp);
      viewer.select(connection, ConnectionInfoMgr.getConnectionInfo(connection).getSchema());
      new HibImportSchemaDbExplorerAction(viewer).run();
      System.exit(0);
   }

   private static void hql(JavaWebApp webApp, String query) throws Exception {
      QueryEditor editor = (QueryEditor)QueryEditor.getQueryEditors().get(0);
      IEditorPart part = editor.createEditor();
      // The editor's site and input; the input adapts to the web app.
      Object site = Proxy.newProxyInstance(Ide.class.getClassLoader(),
         new Class[] {IEditorSite.class, IEditorInput.class}, (proxy, method, margs) ->
            method.getName().equals("getAdapter") && margs[0] == WebApp.class ? webApp : null);
      part.init((IEditorSite)site, (IEditorInput)site);
      Display display = Display.getDefault();
      Shell shell = new Shell(display);
      shell.setText(editor.getEditorTitle());
      shell.setLayout(new FillLayout());
      part.createPartControl(shell);
      shell.setSize(700, 500);
      shell.open();
      if (query != null) {
         // The part's tool bar, query text and result text.
         Control[] controls = ((Composite)shell.getChildren()[0]).getChildren();
         ((Text)controls[1]).setText(query);
         ((ToolBar)controls[0]).getItem(0).notifyListeners(SWT.Selection, new Event());
         System.out.println(((Text)controls[2]).getText());
      }
      while (!shell.isDisposed())
         if (!display.readAndDispatch())
            display.sleep();
      display.dispose();
   }

   private static void libraries(boolean newLibrary) {
      Display.getDefault();
      if (newLibrary) {
         com.m7.wide.eclipse.library.WsLibraryConfig config = com.m7.wide.hibernate.library.HibernateConfigUtil.getHibernateJpaConfig();
         if (new WizardDialog(null, new com.m7.wide.hibernate.library.NewHibernateLibraryWizard(config, null)).open() != Window.OK) {
            System.out.println("Cancelled");
            return;
         }
         System.out.println("Library " + config.getLibraryVersion() + " (" + config.getLibraryExactVersion() + "):");
         for (Object jar : config.getJarLibInfo(config.getLibraryVersion()).getJarFiles())
            System.out.println("  " + jar);
         return;
      }
      PreferenceManager manager = new PreferenceManager();
      org.eclipse.jface.preference.PreferencePage page = new com.m7.wide.hibernate.library.HibernateLibrariesPreferencePage();
      page.setTitle("Hibernate Libraries");
      manager.addToRoot(new PreferenceNode("hibernate", page));
      page = new com.m7.wide.hibernate.library.HibernateJPALibrariesPreferencePage();
      page.setTitle("Hibernate JPA Libraries");
      manager.addToRoot(new PreferenceNode("hibernate-jpa", page));
      System.out.println(new PreferenceDialog(null, manager).open() == Window.OK ? "OK" : "Cancelled");
   }

   private static void tutorial(String[] args) {
      Display.getDefault();
      System.setProperty(com.m7.wide.eclipse.jsp.NewExampleProjectAction.WORKSPACE_PROP, args[0]);
      if (args.length > 3)
         System.setProperty(com.m7.wide.eclipse.jsp.NewExampleProjectAction.EXAMPLE_PROP + args[2], args[3]);
      new com.m7.wide.hibernate.newwizards.NewTutorialProject().run();
      System.out.println("Workspace: " + Arrays.toString(new File(args[0]).list()));
   }
}
