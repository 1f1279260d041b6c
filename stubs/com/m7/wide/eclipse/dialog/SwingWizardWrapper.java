// Stand-in for the host IDE framework: an Eclipse new-wizard that wraps a Swing wizard.
package com.m7.wide.eclipse.dialog;

import com.m7.swing.wizard.Wizard;
import com.m7.swing.wizard.WizardDialog;
import com.m7.wide.webapp.WebApp;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class SwingWizardWrapper extends org.eclipse.jface.wizard.Wizard implements INewWizard
{
   private static WebApp sSelectedWebApp;
   private final Wizard mWizard;

   public SwingWizardWrapper(Wizard wizard) {
      mWizard = wizard;
   }

   // The IDE's selection holds the web app that a wizard made without one works on.
   public void init(IWorkbench workbench, IStructuredSelection selection) {
      sSelectedWebApp = (WebApp)selection.getFirstElement();
   }

   public static WebApp getSelectedWebApp() {
      return sSelectedWebApp;
   }

   // Shows the wrapped wizard in the host's Swing wizard dialog; true when finished.
   public boolean open() {
      return WizardDialog.interact(mWizard);
   }

   @Override
   public boolean canFinish() {
      return mWizard.canFinish();
   }

   @Override
   public boolean performFinish() {
      return mWizard.performFinish();
   }
}
