// Stand-in for the host IDE framework: a modal dialog to choose and order several items.
package com.m7.wide.jstudio.util;

import java.util.List;

public class MultiListDialog
{
   public MultiListDialog(List items, Object arg2, String description, int arg4, int arg5) {
      throw new UnsupportedOperationException("J20");
   }
}
