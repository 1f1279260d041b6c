// Stand-in for the host IDE framework: one version of a jar library and the jars it requires.
package com.m7.wide.webapp.jarlib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

   // requiredJars: library name (e.g. "Hibernate - Core") -> List of LibraryJar; locations: library
   // name -> the folder holding its jars.
   public JarLibInfo(String version, String beaUrlVersion, Map requiredJars, Map locations) {
      mVersion = version;
      mBeaUrlVersion = beaUrlVersion;
      mRequiredJars = requiredJars;
      mLocations = locations;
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

   // The files of all the required jars.
   public List getJarFiles() {
      List files = new ArrayList();
      for (Iterator it = mRequiredJars.keySet().iterator(); it.hasNext();) {
         String libName = (String) it.next();
         for (Iterator jars = getRequiredJars(libName).iterator(); jars.hasNext();) {
            LibraryJar jar = (LibraryJar) jars.next();
            String path = jar.getJarLib() == null ? jar.getJarName() : jar.getJarLib() + "/" + jar.getJarName();
            files.add(new File((File) mLocations.get(libName), path));
         }
      }
      return files;
   }

   // The exact version the manifests of the library's jars in dir give.
   public String getManifestVersion(File dir) {
      throw new UnsupportedOperationException("J29");
   }

   // Whether the jar's manifest gives key a value starting with expected.
   public boolean isValidManifest(File jar, String key, String expected) {
      try (JarFile jarFile = new JarFile(jar)) {
         Manifest manifest = jarFile.getManifest();
         String value = manifest == null ? null : manifest.getMainAttributes().getValue(key);
         return value != null && value.startsWith(expected);
      }
      catch (IOException e) {
         return false;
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
   }
}
