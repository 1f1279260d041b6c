// Stand-in for the host IDE framework: a list that shows the items of a collection.
package com.m7.wide.jstudio.util;

import java.util.Collection;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class CollectionList extends JList
{
   public CollectionList(Collection items, boolean multiSelect) {
      super(items.toArray());
      setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                   : ListSelectionModel.SINGLE_SELECTION);
   }
}
