// Stand-in for the host IDE framework: Swing wizard that generates mappings from database tables.
package com.m7.wide.orm.importschema;

import com.m7.swing.wizard.Wizard;
import com.m7.wide.ITaskProgress;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.database.ConnectionOpener;
import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseFactory;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPlugin;

import java.io.File;
import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public abstract class ImportSchemaWizard extends Wizard
{
   private WebApp mWebApp;
   private String mConnectionName, mSchema;
   private ORMGenCustomizer mCustomizer;
   private File mJavaPackageFolder;
   private JCheckBox mSaveStateCheckBox;

   // A null web app is chosen later from the IDE's selection.
   public ImportSchemaWizard(WebApp webApp) {
      mWebApp = webApp;
   }

   public abstract String getPluginType();

   protected abstract TableGenPanel createTableGenPanel();

   protected abstract ORMGenCustomizer createCustomizer(Database database, File customFile);

   protected abstract void generate(ITaskProgress progress) throws Exception;

   public WebApp getWebApp() {
      return mWebApp;
   }

   public WebAppPlugin getPlugin() {
      if (mWebApp == null)
         throw new UnsupportedOperationException("J21");
      return mWebApp.getPlugin(getPluginType());
   }

   // The connection, table and table settings pages.
   public void addPages() {
      throw new UnsupportedOperationException("J21");
   }

   public boolean performFinish() {
      throw new UnsupportedOperationException("J21");
   }

   // The customizations are kept per connection in the project folder.
   protected String getCustomizationFileName() {
      return "ormgen-" + mConnectionName;
   }

   protected void connectionChanged(String connName, String schema) throws SQLException {
      mConnectionName = connName;
      mSchema = schema;
      Database database = DatabaseFactory.create(
         new ConnectionOpener(ConnectionInfoMgr.getConnectionInfo(connName)), null);
      File customFile = new File(mWebApp.getProject().getProjectFolder(), getCustomizationFileName());
      mCustomizer = createCustomizer(database, customFile);
   }

   // Writes the Java bean of the table from the templates in the folder.
   protected void generateClass(ORMGenTable table, File templateDir) throws Exception {
      throw new UnsupportedOperationException("J21");
   }

   public String getConnectionName() {
      return mConnectionName;
   }

   public String getSchema() {
      return mSchema;
   }

   public ORMGenCustomizer getCustomizer() {
      return mCustomizer;
   }

   public File getJavaPackageFolder() {
      return mJavaPackageFolder;
   }

   public void setJavaPackageFolder(File folder) {
      mJavaPackageFolder = folder;
   }

   // Whether the customizations are saved to the customization file on finish.
   public JComponent getSaveStatePanel() {
      if (mSaveStateCheckBox == null)
         mSaveStateCheckBox = new JCheckBox("Remember these settings", true);
      return mSaveStateCheckBox;
   }
}
