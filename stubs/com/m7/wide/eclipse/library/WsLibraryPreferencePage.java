// Stand-in for the host IDE framework: the preference page listing a library's definitions.
package com.m7.wide.eclipse.library;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class WsLibraryPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
   protected abstract WsLibraryConfig getPropertiesConfig();

   protected NewWsLibraryWizard createNewLibraryWizard(WsLibraryConfig config) {
      return new NewWsLibraryWizard(config, null);
   }

   public void init(IWorkbench workbench) {
   }

   @Override
   protected Control createContents(Composite parent) {
      throw new UnsupportedOperationException("J29");
   }
}
