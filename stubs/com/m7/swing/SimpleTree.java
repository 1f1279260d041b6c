// Stand-in for the host IDE framework: a tree whose leaves carry the values to choose from.
package com.m7.swing;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SimpleTree extends JTree
{
   public SimpleTree(DefaultMutableTreeNode root) {
      super(root);
      setRootVisible(false);
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
   }

   // A leaf's value is its user object; folders have none to choose.
   public Object getSelectedValue() {
      TreePath path = getSelectionPath();
      if (path == null) {
         return null;
      }
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
      return node.isLeaf() ? node.getUserObject() : null;
   }

   public void setSelectedValue(Object value) {
      clearSelection();
      Enumeration e = ((DefaultMutableTreeNode) getModel().getRoot()).depthFirstEnumeration();
      while (e.hasMoreElements()) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
         if (node.isLeaf() && value.equals(node.getUserObject())) {
            TreePath path = new TreePath(node.getPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
            return;
         }
      }
   }
}
