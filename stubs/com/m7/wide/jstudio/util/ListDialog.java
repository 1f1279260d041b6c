// Stand-in for the host IDE framework: a modal dialog to choose one item of a list.
package com.m7.wide.jstudio.util;

import java.util.Collection;

import javax.swing.JList;

public class ListDialog extends ChoiceDialog
{
   private final JList mList;

   public ListDialog(JList list, String title) {
      super(list, title);
      mList = list;
   }

   public Object getSelected() {
      return mList.getSelectedValue();
   }

   public void setSelected(Object item) {
      mList.setSelectedValue(item, true);
   }

   // The item the user chose, the given one selected first; null when cancelled.
   public static Object choose(Collection items, Object selected, String title) {
      ListDialog dialog = new ListDialog(new CollectionList(items, false), title);
      dialog.setSelected(selected);
      dialog.setVisible(true);
      return dialog.isCancelled() ? null : dialog.getSelected();
   }
}
