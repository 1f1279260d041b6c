// Stand-in for the host IDE framework: the "configuration file" choice (new, existing, none) of facet pages.
package com.m7.wide.eclipse.project.facet;

import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.project.facet.ui.IWizardContext;

public class ConfigurationBlock
{
   protected final Object mPage;
   protected final PropertiesConfig mConfig;
   protected IProject mProject;
   protected int mType; // 0: wizard page, 1: property page
   protected boolean mNoneOption;
   protected boolean mShowInstallNewNone;
   protected Button mCreateButton;
   protected Button mExistingButton;
   protected Button mNoneButton;
   protected Text mNewFile;
   protected Text mExistingFile;
   protected Composite mInstallNewParent;
   protected Control mInstallNew;
   protected Control mInstallNewNone;
   protected String mMessage;
   protected int mMessageType;

   public ConfigurationBlock(Object pageOrWizard, PropertiesConfig config, boolean edit, IProject project) {
      mPage = pageOrWizard;
      mConfig = config;
      mType = edit ? 1 : 0;
      mProject = project;
   }

   public void setNoneOption(boolean noneOption) {
      mNoneOption = noneOption;
   }

   public Composite createControl(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(2, false));
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      gd.horizontalSpan = 3;
      composite.setLayoutData(gd);
      String label = Objects.toString(mConfig.getProperty("CONFIG_FILE_LABEL"), "Configuration file");

      mCreateButton = radio(composite, "Create a new configuration file");
      mInstallNewParent = new Composite(composite, SWT.NONE);
      mInstallNewParent.setLayoutData(span2());
      StackLayout stack = new StackLayout();
      mInstallNewParent.setLayout(stack);
      Composite installNew = new Composite(mInstallNewParent, SWT.NONE);
      installNew.setLayout(new GridLayout(2, false));
      new Label(installNew, SWT.NONE).setText(label);
      mNewFile = text(installNew, Objects.toString(mConfig.getProperty("CONFIG_FILE"), "").replace("${SRC}", "src"));
      mInstallNew = installNew;
      mInstallNewNone = new Composite(mInstallNewParent, SWT.NONE);
      stack.topControl = mShowInstallNewNone ? mInstallNewNone : mInstallNew;

      // On a property page the file already set is the existing one.
      mExistingButton = radio(composite, "Use an existing configuration file");
      new Label(composite, SWT.NONE).setText(label);
      mExistingFile = text(composite, mType == 0 ? "" : Objects.toString(mConfig.mProperties.get("CONFIG_FILE"), ""));
      mNoneButton = radio(composite, "No configuration file");
      mNoneButton.setVisible(mNoneOption);

      boolean existing = mExistingFile.getText().length() > 0;
      mExistingButton.setSelection(existing);
      mCreateButton.setSelection(!existing);
      radioSelected();
      // A property page shows its block once, outside any wizard.
      if (mType != 0)
         setVisible(null);
      return composite;
   }

   private Button radio(Composite parent, String text) {
      Button button = new Button(parent, SWT.RADIO);
      button.setText(text);
      button.setLayoutData(span2());
      button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> radioSelected()));
      return button;
   }

   private Text text(Composite parent, String value) {
      Text text = new Text(parent, SWT.BORDER);
      text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      text.setText(value);
      text.addModifyListener(e -> validateInput());
      return text;
   }

   private static GridData span2() {
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      gd.horizontalSpan = 2;
      return gd;
   }

   protected void radioSelected() {
      mNewFile.setEnabled(mCreateButton.getSelection());
      mExistingFile.setEnabled(mExistingButton.getSelection());
      validateInput();
   }

   // The base keeps its choice; subclasses adapt it to the facets the wizard installs.
   public void setVisible(IWizardContext context) {
   }

   protected void validateInput() {
      mMessage = null;
      mMessageType = IMessageProvider.NONE;
      Text file = mCreateButton.getSelection() && !mShowInstallNewNone ? mNewFile
         : mExistingButton.getSelection() ? mExistingFile : null;
      if (file != null && file.getText().trim().length() == 0) {
         mMessage = "Enter the configuration file.";
         mMessageType = IMessageProvider.ERROR;
      }
      setMessage();
   }

   protected void setMessage() {
      if (mPage instanceof DialogPage)
         ((DialogPage) mPage).setMessage(mMessage, mMessageType);
      if (mPage instanceof PreferencePage)
         ((PreferencePage) mPage).setValid(mMessageType != IMessageProvider.ERROR);
   }

   // CONFIG_FILE_TYPE is NEW_FILE, EXISTING_FILE or NONE; CONFIG_FILE is null for NONE.
   public void transferStateToConfig() {
      boolean create = mCreateButton.getSelection();
      boolean existing = mExistingButton.getSelection();
      mConfig.setStringProperty("CONFIG_FILE_TYPE", create ? "NEW_FILE" : existing ? "EXISTING_FILE" : "NONE");
      mConfig.setStringProperty("CONFIG_FILE", create ? mNewFile.getText() : existing ? mExistingFile.getText() : null);
   }
}
