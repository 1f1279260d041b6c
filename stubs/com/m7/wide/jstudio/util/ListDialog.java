// Stand-in for the host IDE framework: a modal dialog to choose one item of a list.
package com.m7.wide.jstudio.util;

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
}
