/*
 * Writes the DDL that Hibernate derives from the project's configuration into a file, reaching
 * Hibernate only through reflection on a project class loader. generate gets the configuration
 * file URL from the plugin and builds a Configuration from it. From that it builds a SchemaExport,
 * sets the output path and delimiter, then runs the export. hibClassName picks the package prefix
 * for the plugin's Hibernate version, and getClassLoader supplies a loader that can also see
 * log4j.
 */
package com.m7.wide.hibernate.exportschema;

import com.bea.workshop.common.util.classloader.JarClassLoader;
import com.m7.util.FileUtil;
import com.m7.util.ReflectionUtil;
import com.m7.wide.eclipse.dialog.SwingWizardWrapper;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.exportschema.ExportSchemaWizard;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.INewWizard;
import org.osgi.framework.Bundle;

public class HibExportSchemaWizard extends ExportSchemaWizard
{
    public HibExportSchemaWizard()
    {
        // The base class receives a null web app; the Eclipse wrapper below uses this form.
        this (null);
    }

    public HibExportSchemaWizard (WebApp webApp)
    {
        super (webApp);
    }

    public String getPluginType()
    {
        return "com.m7.webapp.plugin.hibernate";
    }

    public void generate (File outputFile) throws Exception
    {
        HibernatePlugin plugin = (HibernatePlugin)getPlugin();
        URL configUrl = plugin.getConfigurator().ensureHibernateConfigFile();
        // A null URL stops the export before any class is loaded.
        if (configUrl == null) {
            throw new Exception ("The Hibernate configuration file is unrecognizable.");
        }
        JarClassLoader cl = null;
        try {
            cl = getClassLoader();
            String configClassName = hibClassName ("hibernate.cfg.Configuration");
            String schemaExportClassName = hibClassName ("hibernate.tool.hbm2ddl.SchemaExport");
            Object config = cl.loadClass(configClassName).newInstance();
            ReflectionUtil.findMethod (cl, configClassName, "configure", new String[] {URL.class.getName()})
                        .invoke(config, new Object[] { configUrl });

            // The constructor is looked up by parameter type name, so Configuration and
            // SchemaExport must both come from the same loader cl.
            Object schemaExport = ReflectionUtil.findConstructor (cl, schemaExportClassName, new String[] { configClassName })
                        .newInstance(new Object[] { config });

            ReflectionUtil.findMethod (cl, schemaExportClassName, "setOutputFile", new String[] { String.class.getName() })
                        .invoke(schemaExport, new Object[] { outputFile.getAbsolutePath() });

            ReflectionUtil.findMethod (cl, schemaExportClassName, "setDelimiter", new String[] { String.class.getName() })
                        .invoke(schemaExport, new Object[] { ";" });

            // In SchemaExport.create(script, export), passing false and false means the DDL is
            // neither printed to the console nor run against a database, so the output file is the
            // only result.
            ReflectionUtil.findMethod (cl, schemaExportClassName, "create", new String[] { "boolean", "boolean" })
                        .invoke(schemaExport, new Object[] { new Boolean(false), new Boolean(false) });

        }
        finally {
            // The loader is closed whether the export succeeded or threw.
            if (cl != null) {
                cl.close();
                cl = null;
            }
        }
    }

    // Hibernate 2 uses the older net.sf package prefix.
    private String hibClassName (String name)
    {
        HibernatePlugin plugin = (HibernatePlugin)getPlugin();
        // For example, "hibernate.cfg.Configuration" becomes "net.sf.hibernate.cfg.Configuration"
        // for Hibernate 2, and "org.hibernate.cfg.Configuration" otherwise.
        if (plugin.getHibernateVersion() == HibernatePlugin.HIBERNATE_2) {
            return "net.sf." + name;
        }
        else {
            return "org." + name;
        }
    }

    // Falls back to the bundled log4j jar when the project has none.
    private JarClassLoader getClassLoader() throws Exception
    {
        JavaWebApp webApp = (JavaWebApp)getPlugin().getWebApp();
        JarClassLoader cl = webApp.getAppClassLoader();
        // When the project's classpath already has log4j, its own loader is returned unchanged.
        if (webApp.hasClass ("org.apache.log4j.CategoryKey")) {
            return cl;
        }
        Bundle thirdPartyBundle = Platform.getBundle ("com.m7.core.3rdparty");
        if (thirdPartyBundle != null) {
            URL thirdPartyLibLoc = thirdPartyBundle.getEntry ("/lib");
            if (thirdPartyLibLoc != null) {
                URL resolvedThirdPartyLibLoc = FileLocator.resolve (thirdPartyLibLoc);
                String thirdPartyLibPath = resolvedThirdPartyLibLoc.getPath();
                if (thirdPartyLibPath != null) {
                    File thirdPartyLibDir = new File (thirdPartyLibPath);
                    List jarFiles = FileUtil.getFiles (thirdPartyLibDir, ".jar", false);
                    Iterator iter = jarFiles.iterator();
                    while (iter.hasNext()) {
                        File jarFile = (File) iter.next();
                        // The first jar whose name starts with log4j is appended after the
                        // project's jars in a new loader.
                        if (jarFile.getName().startsWith ("log4j")) {
                            JarClassLoader cloader = webApp.getAppClassLoader();
                            List files = new ArrayList (cloader.getFiles());
                            files.add (jarFile);
                            return new JarClassLoader (files);
                        }
                    }
                }
            }
        }
        // Reached when the bundle, its lib folder or a log4j jar is missing.
        throw new Exception ("This feature requires a log4j jar to be in the project build path.");
    }

    /**
     * Lets Eclipse create the export wizard through a no-arg constructor; the wrapped Swing wizard
     * is built without a web app.
     */
    public static class EclipseHibExportSchemaWizard extends SwingWizardWrapper
                                                  implements INewWizard
    {
        public EclipseHibExportSchemaWizard()
        {
            super (new HibExportSchemaWizard());
        }
    }
}
