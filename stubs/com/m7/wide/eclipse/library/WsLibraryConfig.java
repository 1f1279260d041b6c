// Stand-in for the host IDE framework: the definition of a downloadable jar library and the user's choice.
package com.m7.wide.eclipse.library;

import com.m7.wide.ConfigException;

import java.io.File;
import java.util.List;

public class WsLibraryConfig
{
   protected final File mJarLibDir;
   protected final String mManagerName;
   protected File mScratchLocation;
   protected String mLabel;
   protected File mLocation;
   protected File mLocation2;
   protected String mVersion;
   protected String mExactVersion;

   // jarLibDir holds the library's definitions, one per known version (read by J29).
   public WsLibraryConfig(File jarLibDir, String managerName) throws ConfigException {
      mJarLibDir = jarLibDir;
      mManagerName = managerName;
   }

   public List getJarLibInfoVersions() {
      throw new UnsupportedOperationException("J29");
   }

   public String getLibraryLabel() {
      return mLabel;
   }

   public void setLibraryLabel(String label) {
      mLabel = label;
   }

   public void setDownloadScratchLocation(File dir) {
      mScratchLocation = dir;
   }

   public void setLibraryLocation(File dir) {
      mLocation = dir;
   }

   public void setLibraryLocation2(File dir) {
      mLocation2 = dir;
   }

   public void setLibraryVersion(String version) {
      mVersion = version;
   }

   public void setLibraryExactVersion(String version) {
      mExactVersion = version;
   }
}
