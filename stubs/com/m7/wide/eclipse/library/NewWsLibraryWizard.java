// Stand-in for the host IDE framework: the wizard that defines a new jar library from a folder.
package com.m7.wide.eclipse.library;

import org.eclipse.jface.wizard.Wizard;

public class NewWsLibraryWizard extends Wizard
{
   protected WsLibraryConfig mConfig;
   protected String mVersion;
   protected WsLibrarySourcePage mSourcePage;
   protected WsLibraryJarsPage mJarsPage;

   public NewWsLibraryWizard(WsLibraryConfig config, String version) {
      mConfig = config;
      mVersion = version;
      setWindowTitle("New " + config.getLibraryLabel() + " Library");
   }

   @Override
   public void addPages() {
      mSourcePage = new WsLibrarySourcePage(mConfig, mVersion);
      addPage(mSourcePage);
      mJarsPage = new WsLibraryJarsPage(mConfig, true);
      addPage(mJarsPage);
   }

   // The pages have set the library's folders and version in mConfig.
   @Override
   public boolean performFinish() {
      return true;
   }
}
