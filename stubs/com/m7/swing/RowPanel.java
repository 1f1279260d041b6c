// Stand-in for the host IDE framework: a panel that lays components out in one row.
package com.m7.swing;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class RowPanel extends JPanel
{
   public RowPanel(int gap) {
      super(new FlowLayout(FlowLayout.LEADING, gap, 0));
   }
}
