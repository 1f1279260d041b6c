// Stand-in for the host IDE framework: the wizard page listing the jars of a new library.
package com.m7.wide.eclipse.library;

import com.m7.wide.webapp.jarlib.JarLibInfo;

import java.util.Iterator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

public class WsLibraryJarsPage extends WizardPage
{
   protected final WsLibraryConfig mConfig;
   protected final boolean mEditable;
   private List mJars;

   public WsLibraryJarsPage(WsLibraryConfig config, boolean editable) {
      super("WsLibraryJarsPage", config.getLibraryLabel() + " Library Jars", null);
      mConfig = config;
      mEditable = editable;
   }

   public void createControl(Composite parent) {
      mJars = new List(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
      setControl(mJars);
   }

   // Shows the jar files of the library the source page chose.
   @Override
   public void setVisible(boolean visible) {
      if (visible) {
         mJars.removeAll();
         JarLibInfo info = mConfig.getJarLibInfo(mConfig.getLibraryVersion());
         for (Iterator it = info.getJarFiles().iterator(); it.hasNext();)
            mJars.add(it.next().toString());
      }
      super.setVisible(visible);
   }
}
