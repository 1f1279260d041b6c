// Stand-in for the host IDE framework: the images of outline nodes.
package com.m7.wide.docoutline;

import java.awt.Image;

public class OutlineLabelProvider
{
   // Tags have no image of their own in the stand-in.
   public Image getImage(OutlineNode node) {
      return null;
   }
}
