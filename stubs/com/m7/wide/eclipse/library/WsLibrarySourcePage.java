// Stand-in for the host IDE framework: the wizard page choosing the folder a new library comes from.
package com.m7.wide.eclipse.library;

import com.m7.wide.webapp.jarlib.JarLibInfo;

import java.io.File;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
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
      super("WsLibrarySourcePage");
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

   protected void createExistingControl(Composite parent) {
      throw new UnsupportedOperationException("J29");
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

   protected void validateExistingFile() {
      throw new UnsupportedOperationException("J29");
   }

   // The library definition (of mConfig) whose jars the folder holds, or null.
   protected JarLibInfo getExistingJarLibInfo(File dir) {
      throw new UnsupportedOperationException("J29");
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
