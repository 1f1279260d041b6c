package com.m7.wide.hibernate.importschema;

import com.m7.util.FileUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.ITaskProgress;
import com.m7.wide.LogMgr;
import com.m7.wide.WideEnv;
import com.m7.wide.database.ConnectionInfo;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.database.Database;
import com.m7.wide.eclipse.dialog.SwingWizardWrapper;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.mapping.HibMappingDoc;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.importschema.ImportSchemaWizard;
import com.m7.wide.orm.importschema.ORMGenCustomizer;
import com.m7.wide.orm.importschema.TableGenPanel;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.eclipse.ui.INewWizard;

/**
 * Wizard that allows generation of Hibernate mapping files from a database map.
 * 
 */
public class HibImportSchemaWizard extends ImportSchemaWizard {
    private GenPropertiesPage mGenPropertiesPage;

    public HibImportSchemaWizard() {
        // Used by the Eclipse wrapper, which has no web app to pass in.
        this(null);
    }

    public HibImportSchemaWizard(WebApp webApp) {
        super(webApp);
        setWindowTitle(HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.actionBaseName(), "genWiz.title"));
    }

    public String getPluginType() {
        return "com.m7.webapp.plugin.hibernate";
    }

    public void addPages() {
        super.addPages();

        // Added after the superclass pages, so the generation properties page is always the last
        // one.
        mGenPropertiesPage = new GenPropertiesPage();

        addPage(mGenPropertiesPage);
    }

    protected TableGenPanel createTableGenPanel() {
        return new HibTableGenPanel(this);
    }

    protected ORMGenCustomizer createCustomizer(Database database,
            File customFile) {
        return new HibORMGenCustomizer(getPlugin(), database, customFile);
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation appends a <b>-hibernate</b> postfix to the
     * superclass file name.
     * </p>
     */
    protected String getCustomizationFileName() {
        // For example, a superclass name of "x" becomes "x-hibernate", which keeps these
        // customizations apart from those of other generators.
        return super.getCustomizationFileName() + "-hibernate";
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation tells the "gen properties" page that the database
     * connection changed.
     * </p>
     */
    protected void connectionChanged(String connName, String schema)
            throws SQLException {
        super.connectionChanged(connName, schema);

        // The page exists only after addPages has run, and a connection change can arrive before
        // that.
        if (mGenPropertiesPage != null) {
            mGenPropertiesPage.customizerChanged();
        }
    }

    /**
     * The main purpose of this wizard - generation of files.
     * 
     * @param progress
     *            Monitor that allows for indicating progress and messages.
     * @throws Exception
     *             If generation fails.
     */
    protected void generate(ITaskProgress progress) throws Exception {
        // These are the config update step and the project refresh step. Each is counted as
        // completed even when it is skipped, so progress always reaches its total.
        final int POST_GENERATION_STEPS = 2;

        HibernatePlugin plugin = (HibernatePlugin) getPlugin();
        HibORMGenCustomizer customizer = (HibORMGenCustomizer) getCustomizer();
        List genUrls = new ArrayList();
        List tableNames = customizer.getGenTableNames();
        boolean genJava = customizer.isGenJavaBeans();

        // Each table takes two steps, the HBM file and the Java class, and the class step counts
        // even when Java generation is off. For example, 5 tables give 5 * 2 + 2 = 12 steps.
        progress.start("", tableNames.size() * 2 + POST_GENERATION_STEPS);

        URL templUrl = UrlUtil.resolveUri(plugin.getMetaData().getUrl(),
                "mapping/templates/gen/");
        // Resolved once for class generation, while generateHBM resolves the same folder again for
        // each table.
        File templFile = UrlUtil.getUrlFile(templUrl);
        Iterator iter = tableNames.iterator();

        while (iter.hasNext()) {
            String tableName = (String) iter.next();
            HibORMGenTable table = (HibORMGenTable) customizer
                    .getTable(tableName);
            progress.setMessage(HibernateResourceUtil.getInstance().getMessage(
                    ResourceKeys.actionBaseName(), "genWiz.generating",
                    table.getClassName() + customizer.getHBMFileExtension()));

            // Generate and save Hibernate Mapping file
            String fileContent = generateHBM(table);
            // saveHBM logs and rethrows an IOException, so only saved files are collected.
            File hbmFile = saveHBM(table, fileContent);
            progress.tasksCompleted(1);
            URL hbmUrl = FileUtil.getFileUrl(hbmFile);

            if (genJava) {
                String message = HibernateResourceUtil.getInstance()
                        .getMessage(ResourceKeys.actionBaseName(),
                                "genWiz.generating",
                                table.getClassName() + ".java");
                progress.setMessage(message);

                generateClass(table, templFile);
            }

            progress.tasksCompleted(1);
            // URLs are kept in table order for the configuration file update below.
            genUrls.add(hbmUrl);
        }

        // The connection info is written only together with the mapping entries, under the same
        // option.
        if (customizer.isUpdateConfigFile()) {
            progress.setMessage(HibernateResourceUtil.getInstance().getMessage(
                    ResourceKeys.actionBaseName(), "genWiz.updatingConfig"));

            // Add entries to configuration file
            plugin.getConfigurator().addMappingUrls(genUrls);

            // Add database connection info to configuration file
            ConnectionInfo ci = ConnectionInfoMgr
                    .getConnectionInfo(getConnectionName());
            plugin.getConfigurator().setConnectionInfo(
                    new ConfigConnectionInfo(ci, getSchema()));
        }

        progress.tasksCompleted(1);

        if (genJava) {
            // Refresh Java package
            progress.setMessage(HibernateResourceUtil.getInstance().getMessage(
                    ResourceKeys.actionBaseName(), "genWiz.updatingProject"));

            // Refreshes the whole package folder so the new Java files become visible. HBM files
            // are already refreshed one by one in saveHBM.
            WideEnv.getEnv().refreshPath(getJavaPackageFolder());
        }

        progress.tasksCompleted(1);
    }

    /**
     * Uses Velocity to generate Hibernate Mapping (*.hbm.xml) file
     * 
     * @param table
     *            Table for which to generate mapping
     * @return String with new mapping file contents
     * @throws Exception
     */
    private String generateHBM(HibORMGenTable table) throws Exception {
        HibernatePlugin plugin = (HibernatePlugin) getPlugin();

        URL url = UrlUtil.resolveUri(plugin.getMetaData().getUrl(),
                "mapping/templates/gen/");
        Properties vep = new Properties();
        // Points the file loader at the template folder so that "main.hbm.vm" resolves relative to
        // it. A new engine is created for every table.
        vep.setProperty("file.resource.loader.path",
                UrlUtil.getUrlFile(url).getAbsolutePath());

        VelocityEngine ve = new VelocityEngine();
        ve.init(vep);

        VelocityContext context = new VelocityContext();
        // The template reads "table" and "customizer", so these names must match it.
        context.put("table", table);
        context.put("customizer", getCustomizer());

        StringWriter w = new StringWriter();
        ve.mergeTemplate("main.hbm.vm", "UTF-8", context, w);

        return w.toString();
    }

    /**
     * Saves the HBM file (class name + hbm extension) into the Java package
     * folder.
     * <p>
     * If the file already exists, the generated content is merged into the
     * auto-generated part of the existing file when possible.
     * </p>
     * 
     * @param table
     *            Table for which HBM file is being generated
     * @param fileContent
     *            New mapping data
     * @return Mapping file which was created or updated
     * @throws Exception
     *             If a problem accessing the mapping file
     * 
     * @see HibORMGenCustomizer#getHBMFileExtension()
     */
    private File saveHBM(HibORMGenTable table, String fileContent)
            throws Exception {
        HibORMGenCustomizer customizer = (HibORMGenCustomizer) getCustomizer();
        String fileName = table.getClassName()
                + customizer.getHBMFileExtension();
        // For example, class "Customer" with the default extension becomes "Customer.hbm.xml" in
        // the Java package folder.
        File file = new File(getJavaPackageFolder(), fileName);

        if (file.exists()) {
            HibMappingDoc newDocument = (HibMappingDoc) DocumentFactory
                    .createDocument("text/xml/hibernate-mapping", getWebApp());
            newDocument.setText(fileContent);
            // A null result means the existing file could not be merged, and it is then
            // overwritten with the freshly generated content.
            String updatedContent = HibMappingDoc.getUpdatedAutoGenContent(
                    file, newDocument);

            if (updatedContent != null) {
                // Update auto-generated part
                fileContent = updatedContent;
            }
        }

        FileOutputStream fos = null;
        Writer out = null;

        try {
            fos = new FileOutputStream(file);
            out = new OutputStreamWriter(fos, "UTF-8");

            out.write(fileContent);

            // The writer is closed first so its buffer is flushed into fos. Closing inside the try
            // lets a failed flush skip the refresh, reach the log and end the generation.
            out.close();
            fos.close();

            // Tell Eclipse file was changed
            WideEnv.getEnv().refreshPath(file);
        } catch (IOException ex) {
            LogMgr.getUnhandledExceptionLogger().error(
                    "HibImportSchemaWizard.saveHBM", ex);
            throw ex;
        } finally {
            // After a successful write these closes repeat on already closed streams, which has no
            // effect.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // Nothing to do with this
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    // Nothing to do with this
                }
            }
        }

        return file;
    }

    /**
     * Eclipse wrapper for this wizard.
     */
    public static class EclipseHibImportSchemaWizard extends
            SwingWizardWrapper implements INewWizard {
        public EclipseHibImportSchemaWizard() {
            // Wraps a wizard created without a web app.
            super(new HibImportSchemaWizard());
        }
    }
}
