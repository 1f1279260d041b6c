// Stand-in for the host IDE framework: the host environment (busy tasks, files, folders).
package com.m7.wide;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class WideEnv
{
   private static final WideEnv ENV = new WideEnv();

   public static WideEnv getEnv() {
      return ENV;
   }

   public void runBusy(Runnable task) {
      task.run();
   }

   /**
    * Nothing caches the file system here, so there is nothing to refresh.
    */
   public void refreshPath(File path) {
   }

   public void setFileContent(File file, InputStream content) throws Exception {
      Files.copy(content, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
   }

   public void createFile(File file, InputStream content) throws Exception {
      file.getParentFile().mkdirs();
      setFileContent(file, content);
   }

   /**
    * The folder named by the system property wide.scratch, else the temporary folder.
    */
   public File getScratchFolder() throws ConfigException {
      File folder = new File(System.getProperty("wide.scratch",
         System.getProperty("java.io.tmpdir")));
      if (!folder.isDirectory() && !folder.mkdirs())
         throw new ConfigException("Cannot create the scratch folder " + folder);
      return folder;
   }
}
