// Stand-in for the host IDE framework: a tree of the Java source resources to choose from.
package com.m7.wide.jstudio.util;

import com.m7.swing.SimpleTree;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class JavaRsrcTree extends SimpleTree
{
   // The plug-in passes false for the flag: the resources are listed flat, sorted by path.
   public JavaRsrcTree(Collection resources, boolean flag) {
      super(new DefaultMutableTreeNode());
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
      for (Iterator it = new TreeSet(resources).iterator(); it.hasNext();) {
         root.add(new DefaultMutableTreeNode(it.next()));
      }
      ((DefaultTreeModel) getModel()).reload();
   }
}
