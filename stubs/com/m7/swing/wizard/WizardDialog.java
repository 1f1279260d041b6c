// Stand-in for the host IDE framework: the modal dialog that runs a Swing wizard.
package com.m7.swing.wizard;

public class WizardDialog
{
   WizardPage mCurrentPage;

   public WizardPage getCurrentPage() {
      return mCurrentPage;
   }

   // True when the user finished the wizard, false when cancelled.
   public static boolean interact(Wizard wizard) {
      throw new UnsupportedOperationException("J15");
   }
}
