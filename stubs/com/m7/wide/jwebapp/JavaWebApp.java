// Stand-in for the host IDE framework: a Java web app: sources in the project's src folder,
// classes in WEB-INF/classes and jars in WEB-INF/lib under the web root.
package com.m7.wide.jwebapp;

import com.bea.workshop.common.util.classloader.JarClassLoader;
import com.m7.util.FileUtil;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

public class JavaWebApp extends WebApp
{
   public JavaWebApp(WebProject project, File rootFolder) {
      super(project, rootFolder);
   }

   public File getSrcFolder() {
      return new File(getProject().getProjectFolder(), "src");
   }

   public File getClassesFolder() {
      return new File(getRootFolder(), "WEB-INF/classes");
   }

   public List getLibJars() {
      return FileUtil.getFiles(new File(getRootFolder(), "WEB-INF/lib"), ".jar", false);
   }

   public boolean hasClass(String className) {
      String path = className.replace('.', '/') + ".class";
      if (new File(getClassesFolder(), path).isFile())
         return true;
      Iterator iter = getLibJars().iterator();
      while (iter.hasNext()) {
         try (ZipFile jar = new ZipFile((File)iter.next())) {
            if (jar.getEntry(path) != null)
               return true;
         }
         catch (IOException ex) {
            // not a readable jar: it holds no classes
         }
      }
      return false;
   }

   /**
    * A new class loader over WEB-INF/classes and the WEB-INF/lib jars.
    */
   public JarClassLoader getAppClassLoader() {
      List files = new ArrayList();
      files.add(getClassesFolder());
      files.addAll(getLibJars());
      return new JarClassLoader(files);
   }
}
