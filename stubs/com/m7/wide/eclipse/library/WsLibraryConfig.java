// Stand-in for the host IDE framework: the definition of a downloadable jar library and the user's choice.
package com.m7.wide.eclipse.library;

import com.m7.wide.ConfigException;
import com.m7.wide.webapp.jarlib.JarLibInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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

   // jarLibDir holds the library's definitions, one per known version: VERSION.properties with
   // beaUrlVersion, versionAttribute (the main jar's manifest attribute giving the exact version),
   // then group, location (relative to jarLibDir) and jars (separated by spaces, each "name" or
   // "sub-folder/name", the first the main jar), and the same keys ending in 2 for a second group.
   public WsLibraryConfig(File jarLibDir, String managerName) throws ConfigException {
      mJarLibDir = jarLibDir;
      mManagerName = managerName;
   }

   public List getJarLibInfoVersions() {
      List versions = new ArrayList();
      String[] names = mJarLibDir.list();
      for (int i = 0; names != null && i < names.length; i++)
         if (names[i].endsWith(".properties"))
            versions.add(names[i].substring(0, names[i].length() - ".properties".length()));
      Collections.sort(versions);
      return versions;
   }

   // The library of the version, or null. For the version the user chose, the folders the user
   // chose (library location and location 2) hold its jars.
   public JarLibInfo getJarLibInfo(String version) {
      File file = new File(mJarLibDir, version + ".properties");
      if (!file.isFile())
         return null;
      Properties def = new Properties();
      try (InputStream in = new FileInputStream(file)) {
         def.load(in);
      }
      catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      Map jars = new LinkedHashMap();
      Map locations = new LinkedHashMap();
      for (String n : new String[] {"", "2"}) {
         String group = def.getProperty("group" + n);
         if (group == null)
            continue;
         List list = new ArrayList();
         for (String path : def.getProperty("jars" + n).split(" +")) {
            int slash = path.lastIndexOf('/');
            list.add(new JarLibInfo.LibraryJar(slash < 0 ? null : path.substring(0, slash), path.substring(slash + 1)));
         }
         jars.put(group, list);
         File own = n.isEmpty() ? mLocation : mLocation2;
         locations.put(group, own != null && version.equals(mVersion) ? own : new File(mJarLibDir, def.getProperty("location" + n)).toPath().normalize().toFile());
      }
      return new JarLibInfo(version, def.getProperty("beaUrlVersion"), jars, locations, def.getProperty("versionAttribute"));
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

   public String getLibraryVersion() {
      return mVersion;
   }

   public void setLibraryVersion(String version) {
      mVersion = version;
   }

   public String getLibraryExactVersion() {
      return mExactVersion;
   }

   public void setLibraryExactVersion(String version) {
      mExactVersion = version;
   }
}
