// Stand-in for the host IDE framework: an Eclipse new-wizard that wraps a Swing wizard.
package com.m7.wide.eclipse.dialog;

import com.m7.swing.wizard.Wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class SwingWizardWrapper extends org.eclipse.jface.wizard.Wizard implements INewWizard
{
   private final Wizard mWizard;

   public SwingWizardWrapper(Wizard wizard) {
      mWizard = wizard;
   }

   // The wrapped wizard finds its own web app; the selection is not needed.
   public void init(IWorkbench workbench, IStructuredSelection selection) {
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
