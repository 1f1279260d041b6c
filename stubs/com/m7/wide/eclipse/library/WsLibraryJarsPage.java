// Stand-in for the host IDE framework: the wizard page listing the jars of a new library.
package com.m7.wide.eclipse.library;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class WsLibraryJarsPage extends WizardPage
{
   protected final WsLibraryConfig mConfig;
   protected final boolean mEditable;

   public WsLibraryJarsPage(WsLibraryConfig config, boolean editable) {
      super("WsLibraryJarsPage");
      mConfig = config;
      mEditable = editable;
   }

   public void createControl(Composite parent) {
      throw new UnsupportedOperationException("J29");
   }
}
