// Stand-in for the host IDE framework: the library chosen for a facet install, observable by the pages.
package com.m7.wide.jsp.facet;

import com.bea.workshop.common.util.IModel;
import com.m7.wide.eclipse.library.WsLibraryConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public abstract class DownloadableLibProviderInstallConfig implements IModel
{
   private final List mListeners = new ArrayList();
   protected IProjectFacetVersion mFacetVersion;

   public abstract String getPrefPageId();

   public abstract String getLibraryManagerName();

   public abstract WsLibraryConfig getLibraryMetaData();

   public void addListener(IModel.IListener listener) {
      mListeners.add(listener);
   }

   protected void notifyListeners(String propertyName, Object oldValue, Object newValue) {
      for (Iterator it = new ArrayList(mListeners).iterator(); it.hasNext();)
         ((IModel.IListener) it.next()).propertyChanged(propertyName, oldValue, newValue);
   }

   public void setProjectFacetVersion(IProjectFacetVersion version) {
      mFacetVersion = version;
   }

   // The jar files of the chosen library.
   public List getLibraryJarFiles() {
      throw new UnsupportedOperationException("J25");
   }

   public IStatus validate() {
      throw new UnsupportedOperationException("J26");
   }
}
