// Stand-in for the host IDE framework: the SWT panel choosing the library of a facet install.
package com.m7.wide.jsp.facet;

import com.m7.wide.eclipse.library.NewWsLibraryWizard;
import com.m7.wide.eclipse.library.WsLibraryConfig;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DownloadableLibProviderInstallPanel
{
   protected DownloadableLibProviderInstallConfig mConfig;
   protected Control mControl;

   public void setOperationConfig(Object config) {
      mConfig = (DownloadableLibProviderInstallConfig) config;
   }

   public DownloadableLibProviderInstallConfig getOperationConfig() {
      return mConfig;
   }

   public void createControl(Composite parent) {
      throw new UnsupportedOperationException("J26");
   }

   public Control getControl() {
      return mControl;
   }

   // Reloads the libraries the panel offers from the config's library definitions.
   protected void refreshData() {
      throw new UnsupportedOperationException("J26");
   }

   protected NewWsLibraryWizard createNewWsLibraryWiard(WsLibraryConfig libMetaData, String version) {
      return new NewWsLibraryWizard(libMetaData, version);
   }
}
