// Stand-in for the host IDE framework: Swing wizard that generates mappings from database tables.
// Its pages: the connection and schema, the tables and Java package, then the mapping settings of
// each table; a subclass adds its own pages after them.
package com.m7.wide.orm.importschema;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.Wizard;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.ExceptionUtil;
import com.m7.wide.ITaskProgress;
import com.m7.wide.database.ConnectionInfo;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.database.ConnectionOpener;
import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseFactory;
import com.m7.wide.dialog.MessageDialog;
import com.m7.wide.eclipse.dialog.SwingWizardWrapper;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPlugin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public abstract class ImportSchemaWizard extends Wizard
{
   private WebApp mWebApp;
   String mConnectionName, mSchema; // also preset by the database explorer's action
   private ORMGenCustomizer mCustomizer;
   private File mJavaPackageFolder;
   private JCheckBox mSaveStateCheckBox;
   private JComboBox mConnectionCombo, mFetchCombo, mTableCombo;
   private JTextField mSchemaField, mPackageField;
   private JList mTableList;
   private TableGenPanel mTableGenPanel;

   // A null web app is chosen later from the IDE's selection.
   public ImportSchemaWizard(WebApp webApp) {
      mWebApp = webApp;
      addPages();
   }

   public abstract String getPluginType();

   protected abstract TableGenPanel createTableGenPanel();

   protected abstract ORMGenCustomizer createCustomizer(Database database, File customFile);

   protected abstract void generate(ITaskProgress progress) throws Exception;

   public WebApp getWebApp() {
      if (mWebApp == null)
         mWebApp = SwingWizardWrapper.getSelectedWebApp();
      return mWebApp;
   }

   public WebAppPlugin getPlugin() {
      return getWebApp().getPlugin(getPluginType());
   }

   // The connection, table and table settings pages.
   public void addPages() {
      addPage(new Page("Connection", "The database connection and schema of the tables.") {
         protected void createContents() {
            mConnectionCombo = new JComboBox(ConnectionInfoMgr.getConnectionNames().toArray());
            mSchemaField = new JTextField(20);
            mConnectionCombo.addActionListener(e -> mSchemaField.setText(
               ConnectionInfoMgr.getConnectionInfo((String)mConnectionCombo.getSelectedItem()).getSchema()));
            if (mConnectionName != null)
               mConnectionCombo.setSelectedItem(mConnectionName);
            ConnectionInfo info = ConnectionInfoMgr.getConnectionInfo((String)mConnectionCombo.getSelectedItem());
            mSchemaField.setText(mSchema != null ? mSchema : info != null ? info.getSchema() : null);
            layout(new Object[] {"Connection:", mConnectionCombo, "Schema:", mSchemaField});
         }

         public void exited() {
            String name = (String)mConnectionCombo.getSelectedItem();
            String schema = mSchemaField.getText().trim().isEmpty() ? null : mSchemaField.getText().trim();
            if (name != null && (mCustomizer == null || !name.equals(mConnectionName) || !Objects.equals(schema, mSchema))) {
               try {
                  connectionChanged(name, schema);
               }
               catch (SQLException ex) {
                  MessageDialog.showError(ExceptionUtil.getExceptionMessage(ex));
               }
            }
         }
      });
      addPage(new Page("Tables", "The tables to map and the Java package of their classes.") {
         protected void createContents() {
            mTableList = new JList();
            mTableList.setVisibleRowCount(8);
            mPackageField = new JTextField(20);
            mFetchCombo = new JComboBox(new String[] {"", "lazy", "eager"});
            layout(new Object[] {"Tables:", new JScrollPane(mTableList), "Java package:", mPackageField,
               "Default fetch:", mFetchCombo});
         }

         public void exited() {
            if (mCustomizer == null)
               return;
            List tables = mTableList.getSelectedValuesList();
            mCustomizer.setGenTableNames(tables);
            mCustomizer.setPackage(mPackageField.getText().trim());
            String fetch = (String)mFetchCombo.getSelectedItem();
            mCustomizer.setDefaultFetch(fetch.isEmpty() ? null : fetch);
            mTableCombo.setModel(new DefaultComboBoxModel(tables.toArray()));
            showTable();
         }
      });
      addPage(new Page("Table Mapping", "The mapping of each table.") {
         protected void createContents() {
            mTableCombo = new JComboBox();
            mTableCombo.addActionListener(e -> showTable());
            mTableGenPanel = createTableGenPanel();
            layout(new Object[] {"Table:", mTableCombo});
            add(mTableGenPanel, BorderLayout.CENTER);
         }
      });
   }

   public boolean canFinish() {
      return mCustomizer != null && !mCustomizer.getGenTableNames().isEmpty();
   }

   // Saves the customizations when asked to, then generates into the package folder of the
   // source folder; an error is shown and keeps the wizard open.
   public boolean performFinish() {
      String pkg = mCustomizer.getPackage();
      mJavaPackageFolder = new File(((JavaWebApp)getWebApp()).getSrcFolder(), pkg == null ? "" : pkg.replace('.', '/'));
      mJavaPackageFolder.mkdirs();
      try {
         if (((JCheckBox)getSaveStatePanel()).isSelected())
            mCustomizer.save();
         generate(new ITaskProgress() {
            public void start(String name, int totalTasks) {
            }

            public void setMessage(String message) {
               System.out.println(message);
            }

            public void tasksCompleted(int count) {
            }
         });
         return true;
      }
      catch (Exception ex) {
         MessageDialog.showError(ExceptionUtil.getExceptionMessage(ex));
         return false;
      }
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
      File customFile = new File(getWebApp().getProject().getProjectFolder(), getCustomizationFileName());
      mCustomizer = createCustomizer(database, customFile);
      mCustomizer.mSchema = schema;
      if (mTableList != null) {
         List names = mCustomizer.getTableNames();
         mTableList.setListData(names.toArray());
         for (Object name : mCustomizer.getGenTableNames())
            mTableList.addSelectionInterval(names.indexOf(name), names.indexOf(name));
         mPackageField.setText(mCustomizer.getPackage());
         String fetch = mCustomizer.getProperty("defaultFetch", null, null);
         mFetchCombo.setSelectedItem(fetch == null ? "" : fetch);
      }
   }

   // Writes the Java bean of the table from the template main.java.vm in the folder.
   protected void generateClass(ORMGenTable table, File templateDir) throws Exception {
      Properties props = new Properties();
      props.setProperty("file.resource.loader.path", templateDir.getAbsolutePath());
      VelocityEngine engine = new VelocityEngine();
      engine.init(props);
      VelocityContext context = new VelocityContext();
      context.put("table", table);
      context.put("customizer", mCustomizer);
      File file = new File(getJavaPackageFolder(), table.getClassName() + ".java");
      try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
         engine.mergeTemplate("main.java.vm", "UTF-8", context, out);
      }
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

   // Whether the customizations are saved to the customization file on finish.
   public JComponent getSaveStatePanel() {
      if (mSaveStateCheckBox == null)
         mSaveStateCheckBox = new JCheckBox("Remember these settings", true);
      return mSaveStateCheckBox;
   }

   private void showTable() {
      String name = (String)mTableCombo.getSelectedItem();
      try {
         if (name != null)
            mTableGenPanel.setTable(mCustomizer.getTable(name));
      }
      catch (SQLException ex) {
         MessageDialog.showError(ExceptionUtil.getExceptionMessage(ex));
      }
   }

   private abstract static class Page extends WizardPage
   {
      Page(String title, String description) {
         super(title);
         setTitle(title);
         setDescription(description);
      }

      // Lays out the pairs of label and field at the top.
      void layout(Object[] labelsAndFields) {
         setLayout(new BorderLayout());
         setBorder(EMPTY_BORDER);
         GridPanel grid = new GridPanel(2);
         for (int i = 0; i < labelsAndFields.length; i += 2) {
            grid.add(new JLabel((String)labelsAndFields[i]));
            grid.add((Component)labelsAndFields[i + 1]);
         }
         add(grid, BorderLayout.NORTH);
      }
   }
}
