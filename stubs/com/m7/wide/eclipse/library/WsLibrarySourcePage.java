// Stand-in for the host IDE framework: the wizard page choosing the folder a new library comes from.
package com.m7.wide.eclipse.library;

import com.m7.wide.webapp.jarlib.JarLibInfo;

import java.io.File;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WsLibrarySourcePage extends WizardPage
{
   protected WsLibraryConfig mConfig;
   protected String mVersion;
   protected Button mExistingButton;
   protected Text mExistingFile;
   protected Button mExistingBrowseButton;
   protected String mMessage;
   protected int mMessageType;

   public WsLibrarySourcePage(WsLibraryConfig config, String version) {
      super("WsLibrarySourcePage", "New " + config.getLibraryLabel() + " Library", null);
      mConfig = config;
      mVersion = version;
   }

   public void createControl(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(3, false));
      createExistingControl(composite);
      mExistingButton.setSelection(true);
      setControl(composite);
      radioSelected(true);
   }

   // The radio button, then the folder's label, path and browse button.
   protected void createExistingControl(Composite parent) {
      mExistingButton = new Button(parent, SWT.RADIO);
      mExistingButton.setText("Use an existing " + mConfig.getLibraryLabel() + " library folder");
      mExistingButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
      new Label(parent, SWT.NONE).setText("Folder:");
      mExistingFile = new Text(parent, SWT.READ_ONLY | SWT.BORDER);
      mExistingFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      mExistingBrowseButton = new Button(parent, SWT.PUSH);
      mExistingBrowseButton.setText("Browse...");
      mExistingBrowseButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
         String dir = selectInstalled(getShell(), mExistingFile.getText());
         if (dir != null) {
            mExistingFile.setText(dir);
            mConfig.setLibraryLocation(new File(dir));
            validateInput();
         }
      }));
   }

   protected void radioSelected(boolean validate) {
      boolean existing = mExistingButton.getSelection();
      mExistingFile.setEnabled(existing);
      mExistingBrowseButton.setEnabled(existing);
      if (validate)
         validateInput();
   }

   protected void validateInput() {
      mMessage = null;
      mMessageType = IMessageProvider.NONE;
      if (mExistingButton.getSelection())
         validateExistingFile();
      setMessage(mMessage, mMessageType);
      setPageComplete(mMessageType != IMessageProvider.ERROR);
   }

   // The folder must hold a library that mConfig defines, of the version asked, with all its jars;
   // its version and exact version are recorded.
   protected void validateExistingFile() {
      File dir = new File(mExistingFile.getText());
      JarLibInfo info = getExistingJarLibInfo(dir);
      mMessage = info == null ? "Choose a folder holding a " + mConfig.getLibraryLabel() + " library of version "
         + String.join(", ", mConfig.getJarLibInfoVersions()) + "." : getIsValidVersion(info);
      if (mMessage == null) {
         mConfig.setLibraryVersion(info.getVersion());
         mConfig.setLibraryExactVersion(info.getManifestVersion(dir));
         for (Iterator it = mConfig.getJarLibInfo(info.getVersion()).getJarFiles().iterator(); mMessage == null && it.hasNext();) {
            File jar = (File) it.next();
            if (!jar.isFile())
               mMessage = "Required jar " + jar + " is missing.";
         }
      }
      if (mMessage != null)
         mMessageType = IMessageProvider.ERROR;
   }

   // The library definition (of mConfig) whose main jar the folder holds, or null.
   protected JarLibInfo getExistingJarLibInfo(File dir) {
      for (Iterator it = mConfig.getJarLibInfoVersions().iterator(); it.hasNext();) {
         JarLibInfo info = mConfig.getJarLibInfo((String) it.next());
         if (new File(dir, info.getMainJar().getPath()).isFile())
            return info;
      }
      return null;
   }

   // Null when the page asks for no particular version or the library has it.
   protected String getIsValidVersion(JarLibInfo info) {
      if (mVersion == null || mVersion.equals(info.getVersion()))
         return null;
      return "Version " + mVersion + " is required.";
   }

   protected String selectInstalled(Shell shell, String path) {
      DirectoryDialog dialog = new DirectoryDialog(shell);
      dialog.setFilterPath(path);
      return dialog.open();
   }
}
