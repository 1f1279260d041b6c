// Stand-in for the host IDE framework: a modal dialog with OK and Cancel around a chooser.
package com.m7.wide.jstudio.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

abstract class ChoiceDialog extends JDialog
{
   private boolean mCancelled = true;

   ChoiceDialog(Component chooser, String title) {
      super((Frame) null, title, true);
      JButton ok = new JButton("OK");
      JButton cancel = new JButton("Cancel");
      ok.addActionListener(e -> {
         mCancelled = false;
         dispose();
      });
      cancel.addActionListener(e -> dispose());
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      buttons.add(ok);
      buttons.add(cancel);
      JScrollPane scrollPane = new JScrollPane(chooser);
      scrollPane.setPreferredSize(new Dimension(350, 250));
      getContentPane().add(scrollPane, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      getRootPane().setDefaultButton(ok);
      pack();
      setLocationRelativeTo(null);
   }

   // True unless the user closed the dialog with OK.
   public boolean isCancelled() {
      return mCancelled;
   }
}
