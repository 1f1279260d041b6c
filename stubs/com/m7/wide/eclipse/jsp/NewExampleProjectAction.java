// Stand-in for the host IDE framework: an action that creates one of the host's example projects.
package com.m7.wide.eclipse.jsp;

import org.eclipse.jface.action.Action;

public class NewExampleProjectAction extends Action
{
   protected final String mExampleId;

   public NewExampleProjectAction(String exampleId) {
      mExampleId = exampleId;
   }

   @Override
   public void run() {
      throw new UnsupportedOperationException("J30");
   }
}
