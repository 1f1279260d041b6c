// Stand-in for the host IDE framework: one version of a jar library and the jars it requires.
package com.m7.wide.webapp.jarlib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarLibInfo
{
   private final String mVersion;
   private final String mBeaUrlVersion;
   private final Map mRequiredJars;
   private final Map mLocations;
   private final String mVersionAttribute;

   // requiredJars: library name (e.g. "Hibernate - Core") -> List of LibraryJar; locations: library
   // name -> the folder holding its jars; versionAttribute: the main jar's manifest attribute that
   // gives the exact version.
   public JarLibInfo(String version, String beaUrlVersion, Map requiredJars, Map locations, String versionAttribute) {
      mVersion = version;
      mBeaUrlVersion = beaUrlVersion;
      mRequiredJars = requiredJars;
      mLocations = locations;
      mVersionAttribute = versionAttribute;
   }

   public String getVersion() {
      return mVersion;
   }

   // The version as the download site names it.
   public String getBeaUrlVersion() {
      return mBeaUrlVersion;
   }

   public List getRequiredJars(String libName) {
      List jars = (List) mRequiredJars.get(libName);
      return jars != null ? jars : Collections.EMPTY_LIST;
   }

   // The library's main jar: the first of its first group.
   public LibraryJar getMainJar() {
      return (LibraryJar) getRequiredJars((String) mRequiredJars.keySet().iterator().next()).get(0);
   }

   // The folders holding the jars of each group.
   public Collection getLocations() {
      return mLocations.values();
   }

   // The files of all the required jars.
   public List getJarFiles() {
      List files = new ArrayList();
      for (Iterator it = mRequiredJars.keySet().iterator(); it.hasNext();) {
         String libName = (String) it.next();
         for (Iterator jars = getRequiredJars(libName).iterator(); jars.hasNext();) {
            files.add(new File((File) mLocations.get(libName), ((LibraryJar) jars.next()).getPath()));
         }
      }
      return files;
   }

   // The exact version that the manifest of the library's main jar in dir gives, or null.
   public String getManifestVersion(File dir) {
      return getManifestValue(new File(dir, getMainJar().getPath()), mVersionAttribute);
   }

   // Whether the jar's manifest gives key a value starting with expected.
   public boolean isValidManifest(File jar, String key, String expected) {
      String value = getManifestValue(jar, key);
      return value != null && value.startsWith(expected);
   }

   private static String getManifestValue(File jar, String key) {
      try (JarFile jarFile = new JarFile(jar)) {
         Manifest manifest = jarFile.getManifest();
         return manifest == null ? null : manifest.getMainAttributes().getValue(key);
      }
      catch (IOException e) {
         return null;
      }
   }

   public static class LibraryJar
   {
      private final String mJarLib;
      private final String mJarName;

      // jarLib: the sub-folder holding the jar, or null.
      public LibraryJar(String jarLib, String jarName) {
         mJarLib = jarLib;
         mJarName = jarName;
      }

      public String getJarLib() {
         return mJarLib;
      }

      public String getJarName() {
         return mJarName;
      }

      // The jar's path in the library's folder.
      public String getPath() {
         return mJarLib == null ? mJarName : mJarLib + "/" + mJarName;
      }
   }
}
