// Stand-in for the host IDE framework: attribute editor for an order-by list of columns.
package com.m7.wide.orm.mapping;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.jstudio.util.MultiListDialog;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;

import java.util.Iterator;

public abstract class OrderByAttrEditor extends DefaultAttrEditor
{
   public OrderByAttrEditor(DocumentElement elem, TagAttribute ta) {
      super(elem, ta);
   }

   // The keyword that follows a column sorted in descending order.
   protected abstract String getDescendingStr();

   // The dialog offering the columns to order by, or null when there is none to offer.
   protected abstract MultiListDialog createOrderByDialog();

   public boolean hasCustomEditor() {
      return true;
   }

   // The order the user chose in the dialog, which starts from the current one; null when cancelled.
   public AttributeValue customEdit() {
      MultiListDialog dialog = createOrderByDialog();
      if (dialog == null)
         return null;
      dialog.setChosen(getOrderByItems());
      dialog.setVisible(true);
      if (dialog.isCancelled())
         return null;
      StringBuilder sb = new StringBuilder();
      for (Iterator it = dialog.getChosen().iterator(); it.hasNext();) {
         OrderByItem item = (OrderByItem)it.next();
         sb.append(sb.length() > 0 ? ", " : "").append(item.mStr).append(item.mIsDescending ? " " + getDescendingStr() : "");
      }
      return new AttributeValue(sb.toString());
   }

   // The items of the current value, such as "name desc, id".
   public OrderByItem[] getOrderByItems() {
      AttributeValue av = getValue();
      String value = av != null ? av.getString().trim() : "";
      if (value.length() == 0)
         return new OrderByItem[0];
      String[] parts = value.split(",");
      OrderByItem[] items = new OrderByItem[parts.length];
      for (int i = 0; i < parts.length; i++) {
         String[] words = parts[i].trim().split("\\s+");
         items[i] = new OrderByItem(words[0], words.length > 1 && words[1].equalsIgnoreCase(getDescendingStr()));
      }
      return items;
   }

   public static class OrderByItem
   {
      public String mStr;
      public boolean mIsDescending;

      public OrderByItem(String columnName, boolean isDescending) {
         mStr = columnName;
         mIsDescending = isDescending;
      }
   }
}
