// Stand-in for the host IDE framework: a modal dialog to choose a value from a tree.
package com.m7.wide.jstudio.util;

import com.m7.swing.SimpleTree;

public class SimpleTreeDialog extends ChoiceDialog
{
   // The choice is read from the tree itself.
   public SimpleTreeDialog(SimpleTree tree, String title) {
      super(tree, title);
   }
}
