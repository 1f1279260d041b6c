// Stand-in for the host IDE framework: file helpers.
package com.m7.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class FileUtil
{
   public static URL getFileUrl(File file) {
      try {
         return file.toURI().toURL();
      }
      catch (MalformedURLException ex) {
         throw new IllegalArgumentException(file.getPath(), ex);
      }
   }

   /**
    * Copies a file, or a folder with its contents, to dest.
    */
   public static void copyFiles(File src, File dest) throws IOException {
      Path from = src.toPath();
      try (Stream<Path> paths = Files.walk(from)) {
         for (Path p : (Iterable<Path>)paths::iterator) {
            Path to = dest.toPath().resolve(from.relativize(p).toString());
            if (Files.isDirectory(p))
               Files.createDirectories(to);
            else {
               Files.createDirectories(to.getParent());
               Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
         }
      }
   }

   public static List getFiles(File dir, String suffix, boolean recursive) {
      List files = new ArrayList();
      File[] children = dir.listFiles();
      if (children != null) {
         for (File child : children) {
            if (child.isDirectory()) {
               if (recursive)
                  files.addAll(getFiles(child, suffix, true));
            }
            else if (child.getName().endsWith(suffix))
               files.add(child);
         }
      }
      return files;
   }

   public static String getRelative(File root, File file) {
      return root.getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath())
         .toString().replace(File.separatorChar, '/');
   }
}
