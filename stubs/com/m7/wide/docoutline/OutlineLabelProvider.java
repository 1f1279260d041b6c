// Stand-in for the host IDE framework: the images of outline nodes.
package com.m7.wide.docoutline;

import java.awt.Image;

public class OutlineLabelProvider
{
   public Image getImage(OutlineNode node) {
      throw new UnsupportedOperationException("J17");
   }
}
