// Stand-in for the host IDE framework: a Swing wizard, the pages it shows and what finishing does.
package com.m7.swing.wizard;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public abstract class Wizard
{
   final List mPages = new ArrayList();
   String mWindowTitle;
   String mHelpId;
   // Set by the dialog that shows this wizard.
   WizardDialog mDialog;

   public void addPage(WizardPage page) {
      page.mWizard = this;
      mPages.add(page);
   }

   // The page after the given one in the order added (the first after null), or null after the last.
   public WizardPage getNextPage(WizardPage page) {
      int i = mPages.indexOf(page);
      return i + 1 < mPages.size() ? (WizardPage) mPages.get(i + 1) : null;
   }

   // Subclasses narrow when finishing is allowed.
   public boolean canFinish() {
      return true;
   }

   public abstract boolean performFinish();

   // The page size the dialog uses unless a wizard asks for its own.
   public Dimension getPreferredPageDimension() {
      return new Dimension(500, 400);
   }

   public WizardDialog getWizardDialog() {
      return mDialog;
   }

   public void setWindowTitle(String title) {
      mWindowTitle = title;
   }

   public void setHelpId(String helpId) {
      mHelpId = helpId;
   }
}
