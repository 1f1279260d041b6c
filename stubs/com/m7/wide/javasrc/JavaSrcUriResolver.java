// Stand-in for the host IDE framework: resolves resource paths against the web app's Java
// source folder.
package com.m7.wide.javasrc;

import com.m7.util.FileUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class JavaSrcUriResolver
{
   private File mSrcFolder;

   public JavaSrcUriResolver(WebApp webApp) {
      mSrcFolder = ((JavaWebApp)webApp).getSrcFolder();
   }

   /**
    * The existing file of the resource path, or null.
    */
   public File resolve(String uri) {
      File file = new File(mSrcFolder, uri.startsWith("/") ? uri.substring(1) : uri);
      return file.exists() ? file : null;
   }

   /**
    * The resource path of the file, or null when it is outside the source folder.
    */
   public String makeRelative(URL url) {
      File file = UrlUtil.getUrlFile(url).getAbsoluteFile();
      if (!file.toPath().startsWith(mSrcFolder.getAbsoluteFile().toPath()))
         return null;
      return FileUtil.getRelative(mSrcFolder, file);
   }

   /**
    * The resource paths of the source files whose names end with the suffix.
    */
   public Set getResources(String suffix) {
      Set resources = new HashSet();
      Iterator iter = FileUtil.getFiles(mSrcFolder, suffix, true).iterator();
      while (iter.hasNext())
         resources.add(FileUtil.getRelative(mSrcFolder, (File)iter.next()));
      return resources;
   }
}
