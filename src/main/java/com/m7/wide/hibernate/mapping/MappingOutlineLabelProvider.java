/*
 * Chooses outline node images: an entity-reference property element gets the image at its own URL
 * through ImageCache, and every other node gets the base provider's image.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.doceditor.ImageCache;
import com.m7.wide.docoutline.OutlineLabelProvider;
import com.m7.wide.docoutline.OutlineNode;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.orm.mapping.EntityRefPropertyElem;

import java.awt.Image;

public class MappingOutlineLabelProvider extends OutlineLabelProvider
{

  public Image getImage(OutlineNode node)
  {
    DocumentElement elem = node.getElement();

    if (elem instanceof EntityRefPropertyElem)
    {
      return ImageCache.getImage(elem.getDocument(), ((EntityRefPropertyElem) elem).getImageUrl());
    }

    return super.getImage(node);
  }

}
