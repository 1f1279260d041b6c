// Stand-in for the host IDE framework: attribute editor for an order-by list of columns.
package com.m7.wide.orm.mapping;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;

public abstract class OrderByAttrEditor extends DefaultAttrEditor
{
   public OrderByAttrEditor(DocumentElement elem, TagAttribute ta) {
      super(elem, ta);
   }

   // The keyword that follows a column sorted in descending order.
   protected abstract String getDescendingStr();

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
