package example;

import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebAppPluginMetaData;

import org.eclipse.core.runtime.Plugin;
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

   private static void info(JavaWebApp webApp, String[] args) throws Exception {
      HibernatePlugin plugin = (HibernatePlugin)webApp.getPlugin(HibernatePlugin.PLUGIN_TYPE);
      String[] versions = {"2.x", "3.0", "3.1", "3.2"};
      System.out.println("Hibernate version: " + versions[plugin.getHibernateVersion() - 1]);
      System.out.println("Facet version: " + plugin.computeFacetVersion());
      System.out.println("Enabled: " + plugin.isEnabled());
      System.out.println("Config file: " + plugin.getConfigurator().getConfigFileUrl());
      ORMProvider provider =
         ((ORMPlugin)webApp.getPlugin(ORMPlugin.PLUGIN_TYPE)).getORMProvider();
      System.out.println("ORM provider: " + provider.getDisplayName() + ", icon " +
         provider.getIconUrl() + ", JPA mode " + (provider instanceof EJB3ORMProvider));
      for (int i = 2; i < args.length; i++) {
         URL url = new File(args[i]).getAbsoluteFile().toURI().toURL();
         System.out.println(args[i] + ": " + webApp.getDocType(url));
      }
   }
}
