// Stand-in for the host IDE framework: a panel that lays components out in a grid of columns, row by row.
package com.m7.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class GridPanel extends JPanel
{
   private final int mColumns;
   private final int mHGap;
   private final int mVGap;
   private int mColumn;
   private int mRow;

   public GridPanel(int columns) {
      this(columns, 5, 5);
   }

   public GridPanel(int columns, int hgap, int vgap) {
      super(new GridBagLayout());
      mColumns = columns;
      mHGap = hgap;
      mVGap = vgap;
   }

   public int getColumns() {
      return mColumns;
   }

   public int getVerticalSpacing() {
      return mVGap;
   }

   public Component add(Component comp) {
      add(comp, 1, 0, 0);
      return comp;
   }

   // The int is a column span here, not Container's index.
   public Component add(Component comp, int span) {
      add(comp, span, 0, 0);
      return comp;
   }

   // Places comp in the next cell(s), moved right by indent and down by verticalOffset (which may be negative).
   public void add(Component comp, int span, int indent, int verticalOffset) {
      span = Math.min(span, mColumns);
      if (mColumn + span > mColumns) {
         mColumn = 0;
         mRow++;
      }
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = mColumn;
      c.gridy = mRow;
      c.gridwidth = span;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      // The last column takes the spare width.
      c.weightx = mColumn + span == mColumns ? 1 : 0;
      c.insets = new Insets((mRow == 0 ? 0 : mVGap) + verticalOffset, (mColumn == 0 ? 0 : mHGap) + indent, 0, 0);
      super.add(comp, c);
      mColumn += span;
      if (mColumn == mColumns) {
         mColumn = 0;
         mRow++;
      }
   }
}
