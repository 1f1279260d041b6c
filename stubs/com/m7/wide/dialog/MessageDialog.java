// Stand-in for the host IDE framework: standard message boxes.
package com.m7.wide.dialog;

import javax.swing.JOptionPane;

public class MessageDialog
{
   public static void showError(String message) {
      JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
   }
}
