// Stand-in for the host IDE framework: the modal dialog that runs a Swing wizard.
package com.m7.swing.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizardDialog
{
   WizardPage mCurrentPage;
   private final Wizard mWizard;
   private final JDialog mDialog = new JDialog((JDialog)null, true);
   private final JPanel mPagePanel = new JPanel(new BorderLayout());
   private final JLabel mTitle = new JLabel();
   private final JButton mBack = new JButton("< Back");
   private final JButton mNext = new JButton("Next >");
   private final JButton mFinish = new JButton("Finish");
   // The pages shown before the current one, for Back.
   private final List mHistory = new ArrayList();
   private final Set mCreated = new HashSet();
   private boolean mFinished;

   private WizardDialog(Wizard wizard) {
      mWizard = wizard;
      wizard.mDialog = this;
      mDialog.setTitle(wizard.mWindowTitle);
      mPagePanel.setPreferredSize(wizard.getPreferredPageDimension());
      mTitle.setBorder(WizardPage.EMPTY_BORDER);
      JButton cancel = new JButton("Cancel");
      mBack.addActionListener(e -> {
         mCurrentPage.exited();
         show((WizardPage)mHistory.remove(mHistory.size() - 1));
      });
      mNext.addActionListener(e -> {
         WizardPage next = mWizard.getNextPage(mCurrentPage);
         mCurrentPage.exited();
         mHistory.add(mCurrentPage);
         show(next);
      });
      mFinish.addActionListener(e -> {
         mCurrentPage.exited();
         if (mWizard.performFinish()) {
            mFinished = true;
            mDialog.dispose();
         }
      });
      cancel.addActionListener(e -> mDialog.dispose());
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(mBack);
      buttons.add(mNext);
      buttons.add(mFinish);
      buttons.add(cancel);
      mDialog.add(mTitle, BorderLayout.NORTH);
      mDialog.add(mPagePanel, BorderLayout.CENTER);
      mDialog.add(buttons, BorderLayout.SOUTH);
   }

   public WizardPage getCurrentPage() {
      return mCurrentPage;
   }

   // True when the user finished the wizard, false when cancelled.
   public static boolean interact(Wizard wizard) {
      WizardDialog dialog = new WizardDialog(wizard);
      // Every page is built first: pages set each other's controls, and finishing reads them.
      for (Object page : wizard.mPages)
         if (dialog.mCreated.add(page))
            ((WizardPage)page).createContents();
      dialog.show((WizardPage)wizard.mPages.get(0));
      dialog.mDialog.pack();
      dialog.mDialog.setLocationRelativeTo(null);
      dialog.mDialog.setVisible(true);
      return dialog.mFinished;
   }

   private void show(WizardPage page) {
      if (mCreated.add(page))
         page.createContents();
      mCurrentPage = page;
      mTitle.setText("<html><b>" + (page.mTitle != null ? page.mTitle : "") + "</b><br>" +
         (page.mDescription != null ? page.mDescription : "") + "</html>");
      mPagePanel.removeAll();
      mPagePanel.add(page);
      mPagePanel.revalidate();
      mPagePanel.repaint();
      mBack.setEnabled(!mHistory.isEmpty());
      mNext.setEnabled(mWizard.getNextPage(page) != null);
      mFinish.setEnabled(mWizard.canFinish());
   }
}
