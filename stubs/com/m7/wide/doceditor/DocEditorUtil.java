// Stand-in for the host IDE framework: helpers for document editors.
package com.m7.wide.doceditor;

import com.m7.wide.mldoc.DocumentElement;

public class DocEditorUtil
{
   // The nearest ancestor of elem that is an instance of tagClass, or null.
   public static DocumentElement getTagParent(DocumentElement elem, Class tagClass) {
      for (DocumentElement p = elem.getParent(); p != null; p = p.getParent()) {
         if (tagClass.isInstance(p)) {
            return p;
         }
      }
      return null;
   }
}
