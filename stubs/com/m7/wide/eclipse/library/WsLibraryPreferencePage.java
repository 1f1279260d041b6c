// Stand-in for the host IDE framework: the preference page listing a library's definitions.
package com.m7.wide.eclipse.library;

import java.util.Iterator;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class WsLibraryPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
   // The page stores nothing: a new library goes into its config.
   public WsLibraryPreferencePage() {
      noDefaultAndApplyButton();
   }

   protected abstract WsLibraryConfig getPropertiesConfig();

   protected NewWsLibraryWizard createNewLibraryWizard(WsLibraryConfig config) {
      return new NewWsLibraryWizard(config, null);
   }

   public void init(IWorkbench workbench) {
   }

   // The libraries, one line per version with its folders, and a button adding one.
   @Override
   protected Control createContents(Composite parent) {
      WsLibraryConfig config = getPropertiesConfig();
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(2, false));
      List list = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
      list.setLayoutData(new GridData(GridData.FILL_BOTH));
      Button newButton = new Button(composite, SWT.PUSH);
      newButton.setText("New...");
      newButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
      newButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
         if (new WizardDialog(getShell(), createNewLibraryWizard(config)).open() == Window.OK)
            listLibraries(list, config);
      }));
      listLibraries(list, config);
      return composite;
   }

   private static void listLibraries(List list, WsLibraryConfig config) {
      list.removeAll();
      for (Iterator it = config.getJarLibInfoVersions().iterator(); it.hasNext();) {
         String version = (String) it.next();
         String exact = version.equals(config.getLibraryVersion()) ? " (" + config.getLibraryExactVersion() + ")" : "";
         list.add(version + exact + ": " + config.getJarLibInfo(version).getLocations());
      }
   }
}
