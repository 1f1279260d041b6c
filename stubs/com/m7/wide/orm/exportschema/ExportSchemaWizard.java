// Stand-in for the host IDE framework: Swing wizard that writes the DDL of the mappings to a file.
package com.m7.wide.orm.exportschema;

import com.m7.swing.wizard.Wizard;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.ExceptionUtil;
import com.m7.wide.dialog.MessageDialog;
import com.m7.wide.eclipse.dialog.SwingWizardWrapper;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPlugin;

import java.awt.FlowLayout;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public abstract class ExportSchemaWizard extends Wizard
{
   private WebApp mWebApp;
   private final JTextField mFileField = new JTextField(25);

   // A null web app is chosen later from the IDE's selection.
   public ExportSchemaWizard(WebApp webApp) {
      mWebApp = webApp;
      setWindowTitle("Export Schema");
      WizardPage page = new WizardPage() {
         protected void createContents() {
            setLayout(new FlowLayout(FlowLayout.LEFT));
            setBorder(EMPTY_BORDER);
            JButton browse = new JButton("Browse...");
            browse.addActionListener(e -> {
               JFileChooser chooser = new JFileChooser();
               if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                  mFileField.setText(chooser.getSelectedFile().getPath());
            });
            add(new JLabel("Output file:"));
            add(mFileField);
            add(browse);
         }
      };
      page.setTitle("Output file");
      page.setDescription("The file the DDL of the mappings is written to.");
      addPage(page);
   }

   public abstract String getPluginType();

   public abstract void generate(File outputFile) throws Exception;

   public WebAppPlugin getPlugin() {
      if (mWebApp == null)
         mWebApp = SwingWizardWrapper.getSelectedWebApp();
      return mWebApp.getPlugin(getPluginType());
   }

   // An error is shown and keeps the wizard open.
   public boolean performFinish() {
      String path = mFileField.getText().trim();
      try {
         if (path.isEmpty())
            throw new Exception("Choose the output file.");
         generate(new File(path));
         return true;
      }
      catch (Exception ex) {
         Throwable t = (ex instanceof InvocationTargetException) ? ex.getCause() : ex;
         MessageDialog.showError(ExceptionUtil.getExceptionMessage(t));
         return false;
      }
   }
}
