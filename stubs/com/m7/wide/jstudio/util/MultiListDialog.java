// Stand-in for the host IDE framework: a modal dialog to choose and order several items.
package com.m7.wide.jstudio.util;

import com.m7.wide.orm.mapping.OrderByAttrEditor.OrderByItem;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// A row per order-by item: whether it is chosen, its column, whether descending; Up moves the selected row up.
public class MultiListDialog extends ChoiceDialog
{
   private final DefaultTableModel mRows;

   // The plug-in passes null, 1 and 2 for the other arguments; the stand-in shows every list the same way.
   public MultiListDialog(List items, Object arg2, String description, int arg4, int arg5) {
      this(new JTable(new DefaultTableModel(new Object[] {"", "Column", "Descending"}, 0) {
         public Class getColumnClass(int column) {
            return column == 1 ? String.class : Boolean.class;
         }
      }), items, description);
   }

   private MultiListDialog(JTable table, List items, String description) {
      super(layout(table), description);
      mRows = (DefaultTableModel) table.getModel();
      for (Iterator it = items.iterator(); it.hasNext();) {
         OrderByItem item = (OrderByItem) it.next();
         mRows.addRow(new Object[] {Boolean.FALSE, item.mStr, item.mIsDescending});
      }
   }

   private static JPanel layout(JTable table) {
      JButton up = new JButton("Up");
      up.addActionListener(e -> {
         int row = table.getSelectedRow();
         if (row > 0) {
            ((DefaultTableModel) table.getModel()).moveRow(row, row, row - 1);
            table.setRowSelectionInterval(row - 1, row - 1);
         }
      });
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(table.getTableHeader(), BorderLayout.NORTH);
      panel.add(table, BorderLayout.CENTER);
      panel.add(up, BorderLayout.SOUTH);
      return panel;
   }

   // Marks the rows of the items (by name in any case) chosen, in their order and direction, ahead of the others.
   public void setChosen(OrderByItem[] items) {
      int chosen = 0;
      for (int i = 0; i < items.length; i++) {
         for (int row = chosen; row < mRows.getRowCount(); row++) {
            if (items[i].mStr.equalsIgnoreCase((String) mRows.getValueAt(row, 1))) {
               mRows.setValueAt(Boolean.TRUE, row, 0);
               mRows.setValueAt(items[i].mIsDescending, row, 2);
               mRows.moveRow(row, row, chosen++);
               break;
            }
         }
      }
   }

   // The chosen items in row order.
   public List getChosen() {
      List items = new ArrayList();
      for (int row = 0; row < mRows.getRowCount(); row++) {
         if ((Boolean) mRows.getValueAt(row, 0)) {
            items.add(new OrderByItem((String) mRows.getValueAt(row, 1), (Boolean) mRows.getValueAt(row, 2)));
         }
      }
      return items;
   }
}
