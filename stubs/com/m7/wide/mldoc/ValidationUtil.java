// Stand-in for the host IDE framework: common validation checks.
package com.m7.wide.mldoc;

import java.util.List;

public class ValidationUtil
{
   public static void validateDuplicate(TagElem parent, Class elemClass, String attrName, List errors) {
      throw new UnsupportedOperationException("J10");
   }
}
