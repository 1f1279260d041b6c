// Stand-in for the host IDE framework: Swing helpers.
package com.m7.util;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SwingUtil
{
   public static void addTextFieldListener(final JTextField field, final TextFieldListener l) {
      field.getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) { l.textChanged(field.getText()); }
         public void removeUpdate(DocumentEvent e) { l.textChanged(field.getText()); }
         public void changedUpdate(DocumentEvent e) { l.textChanged(field.getText()); }
      });
   }

   public static JComponent createMultiLineLabel(String text) {
      JTextArea label = new JTextArea(text);
      label.setEditable(false);
      label.setLineWrap(true);
      label.setWrapStyleWord(true);
      label.setOpaque(false);
      label.setBorder(null);
      return label;
   }
}
