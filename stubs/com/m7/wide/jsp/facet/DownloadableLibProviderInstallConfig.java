// Stand-in for the host IDE framework: the library chosen for a facet install, observable by the pages.
package com.m7.wide.jsp.facet;

import com.bea.workshop.common.util.IModel;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.webapp.jarlib.JarLibInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public abstract class DownloadableLibProviderInstallConfig implements IModel
{
   private final List mListeners = new ArrayList();
   protected IProjectFacetVersion mFacetVersion;
   protected String mVersion;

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

   // The chosen library version, at first the facet's.
   public String getVersion() {
      return mVersion != null || mFacetVersion == null ? mVersion : mFacetVersion.getVersionString();
   }

   public void setVersion(String version) {
      String old = getVersion();
      mVersion = version;
      notifyListeners("version", old, version);
   }

   // The jar files of the chosen library, or null when none is defined.
   public List getLibraryJarFiles() {
      JarLibInfo info = getLibraryMetaData().getJarLibInfo(getVersion());
      return info == null ? null : info.getJarFiles();
   }

   // An error when the chosen library is not defined or one of its jars is not there.
   public IStatus validate() {
      WsLibraryConfig metaData = getLibraryMetaData();
      List jars = getLibraryJarFiles();
      if (jars == null)
         return Status.error("No " + metaData.getLibraryLabel() + " library of version " + getVersion() + " is defined.");
      for (Iterator it = jars.iterator(); it.hasNext();) {
         File jar = (File) it.next();
         if (!jar.isFile())
            return Status.error("The " + metaData.getLibraryLabel() + " " + getVersion() + " library lacks " + jar
               + ". Add a library that holds its jars (New Library).");
      }
      return Status.OK_STATUS;
   }
}
