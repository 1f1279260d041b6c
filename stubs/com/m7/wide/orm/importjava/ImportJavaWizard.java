// Stand-in for the host IDE framework: Swing wizard that maps a compiled Java class.
package com.m7.wide.orm.importjava;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.Wizard;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.ExceptionUtil;
import com.m7.util.FileUtil;
import com.m7.wide.ITaskProgress;
import com.m7.wide.dialog.MessageDialog;
import com.m7.wide.eclipse.dialog.SwingWizardWrapper;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.DocumentException;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.webapp.DataType;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPlugin;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public abstract class ImportJavaWizard extends Wizard
{
   private WebApp mWebApp;
   private final JComboBox mClassBox = new JComboBox();
   private final JComboBox mPkBox = new JComboBox();
   private final JLabel mStatus = new JLabel(" ");
   private EntityElem mEntityTag;

   // A null web app is chosen later from the IDE's selection.
   public ImportJavaWizard(WebApp webApp) {
      mWebApp = webApp;
      WizardPage page = new WizardPage() {
         // The classes compiled into WEB-INF/classes, nested ones left out.
         protected void createContents() {
            setLayout(new BorderLayout());
            setBorder(EMPTY_BORDER);
            File classes = ((JavaWebApp)getPlugin().getWebApp()).getClassesFolder();
            Set names = new TreeSet();
            for (Iterator it = FileUtil.getFiles(classes, ".class", true).iterator(); it.hasNext();) {
               String path = FileUtil.getRelative(classes, (File)it.next());
               if (path.indexOf('$') < 0)
                  names.add(path.substring(0, path.length() - 6).replace('/', '.'));
            }
            mClassBox.setModel(new DefaultComboBoxModel(names.toArray()));
            mClassBox.addActionListener(e -> classChanged());
            classChanged();
            GridPanel grid = new GridPanel(2);
            grid.add(new JLabel("Class:"));
            grid.add(mClassBox);
            grid.add(new JLabel("Id property:"));
            grid.add(mPkBox);
            add(grid, BorderLayout.NORTH);
            add(mStatus, BorderLayout.SOUTH);
         }
      };
      page.setTitle("Java class");
      page.setDescription("The compiled class of the project to map, and its id property.");
      addPage(page);
   }

   public abstract String getPluginType();

   protected abstract EntityElem createMappingDoc(String className) throws DocumentException;

   public abstract ImportJavaMapper createMapper();

   public abstract boolean generatesMappingFile();

   public abstract String getMappingFileExtension();

   protected abstract void generate(EntityElem entityTag, ITaskProgress progress) throws Exception;

   public WebAppPlugin getPlugin() {
      if (mWebApp == null)
         mWebApp = SwingWizardWrapper.getSelectedWebApp();
      return mWebApp.getPlugin(getPluginType());
   }

   // The fields of the chosen class are offered as its id.
   private void classChanged() {
      DefaultComboBoxModel fields = new DefaultComboBoxModel();
      mStatus.setText(" ");
      try {
         if (mClassBox.getSelectedItem() != null) {
            DataType type = ImportJavaMapper.getDataType(getPlugin().getWebApp(), (String)mClassBox.getSelectedItem());
            for (Iterator it = type.getFields().iterator(); it.hasNext();)
               fields.addElement(((DataType.Field)it.next()).getName());
         }
      }
      catch (Exception | LinkageError ex) {
         mStatus.setText(ExceptionUtil.getExceptionMessage(ex));
      }
      mPkBox.setModel(fields);
   }

   public boolean canFinish() {
      return mClassBox.getSelectedItem() != null;
   }

   public EntityElem getEntityTag() {
      return mEntityTag;
   }

   public String getPkPropName() {
      return (String)mPkBox.getSelectedItem();
   }

   // Next to the class's source, in the project's source folder.
   public File getMappingFile() {
      if (!generatesMappingFile())
         return null;
      String path = ((String)mClassBox.getSelectedItem()).replace('.', '/') + "." + getMappingFileExtension();
      return new File(((JavaWebApp)getPlugin().getWebApp()).getSrcFolder(), path);
   }

   // An error is shown and keeps the wizard open.
   public boolean performFinish() {
      try {
         mEntityTag = createMappingDoc((String)mClassBox.getSelectedItem());
         createMapper().mapFields();
         generate(mEntityTag, new ITaskProgress() {
            public void start(String name, int totalTasks) {
            }

            public void setMessage(String message) {
               mStatus.setText(message);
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
}
