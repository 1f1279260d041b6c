// Stand-in for the host IDE framework: common validation checks.
package com.m7.wide.mldoc;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ValidationUtil
{
   // An error on each child of the class whose attribute value an earlier one already has.
   public static void validateDuplicate(TagElem parent, Class elemClass, String attrName, List errors) {
      if (parent == null)
         return;
      Set values = new HashSet();
      for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
         DocumentElement child = (DocumentElement)it.next();
         String value = elemClass.isInstance(child) ? ElementUtil.getFixedAttrValue(child, attrName) : null;
         if (value != null && !values.add(value))
            errors.add(new ElementMessage(child, "Duplicate " + attrName + " \"" + value + "\"",
               ElementMessage.ERROR));
      }
   }
}
