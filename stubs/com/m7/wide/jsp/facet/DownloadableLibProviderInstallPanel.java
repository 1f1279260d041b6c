// Stand-in for the host IDE framework: the SWT panel choosing the library of a facet install.
package com.m7.wide.jsp.facet;

import com.m7.wide.eclipse.library.NewWsLibraryWizard;
import com.m7.wide.eclipse.library.WsLibraryConfig;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class DownloadableLibProviderInstallPanel
{
   protected DownloadableLibProviderInstallConfig mConfig;
   protected Control mControl;
   protected Combo mVersionCombo;

   public void setOperationConfig(Object config) {
      mConfig = (DownloadableLibProviderInstallConfig) config;
   }

   public DownloadableLibProviderInstallConfig getOperationConfig() {
      return mConfig;
   }

   // The library versions the config defines, and a button to add a library of one.
   public void createControl(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(3, false));
      new Label(composite, SWT.NONE).setText("Library version:");
      mVersionCombo = new Combo(composite, SWT.READ_ONLY);
      mVersionCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> mConfig.setVersion(mVersionCombo.getText())));
      Button newButton = new Button(composite, SWT.PUSH);
      newButton.setText("New Library...");
      newButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> newLibrary()));
      mControl = composite;
      refreshData();
   }

   public Control getControl() {
      return mControl;
   }

   // Reloads the libraries the panel offers from the config's library definitions.
   protected void refreshData() {
      List versions = mConfig.getLibraryMetaData().getJarLibInfoVersions();
      mVersionCombo.setItems((String[]) versions.toArray(new String[0]));
      mVersionCombo.select(versions.indexOf(mConfig.getVersion()));
   }

   // The library the user adds becomes the chosen one.
   private void newLibrary() {
      WsLibraryConfig metaData = mConfig.getLibraryMetaData();
      if (new WizardDialog(mControl.getShell(), createNewWsLibraryWiard(metaData, mConfig.getVersion())).open() == Window.OK) {
         mConfig.setVersion(metaData.getLibraryVersion());
         refreshData();
      }
   }

   protected NewWsLibraryWizard createNewWsLibraryWiard(WsLibraryConfig libMetaData, String version) {
      return new NewWsLibraryWizard(libMetaData, version);
   }
}
