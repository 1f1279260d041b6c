// Stand-in for the host IDE framework: one page of a Swing wizard.
package com.m7.swing.wizard;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public abstract class WizardPage extends JPanel
{
   protected static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(10, 10, 10, 10);

   String mName;
   String mTitle;
   String mDescription;
   // Set when the page is added to a wizard.
   Wizard mWizard;

   public WizardPage() {
   }

   public WizardPage(String name) {
      mName = name;
   }

   // Builds the page's controls; the dialog calls it before first showing the page.
   protected abstract void createContents();

   // Called when the user leaves the page; the base has nothing to do.
   public void exited() {
   }

   public Wizard getWizard() {
      return mWizard;
   }

   public void setTitle(String title) {
      mTitle = title;
   }

   public void setDescription(String description) {
      mDescription = description;
   }
}
