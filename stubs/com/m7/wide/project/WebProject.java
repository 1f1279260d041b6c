// Stand-in for the host IDE framework: a web project: a folder with Java sources in src, the
// web root WebContent and its properties in webproject.properties.
package com.m7.wide.project;

import com.m7.util.FileUtil;
import com.m7.util.ObjectUtil;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

public class WebProject
{
   public static final String PROPERTIES_FILE = "webproject.properties";

   private File mFolder;
   private Properties mProps = new Properties();
   private JavaWebApp mWebApp;

   public WebProject(File folder) throws IOException {
      mFolder = folder.getAbsoluteFile();
      File propsFile = new File(mFolder, PROPERTIES_FILE);
      if (propsFile.exists()) {
         try (InputStream in = new FileInputStream(propsFile)) {
            mProps.load(in);
         }
      }
      mWebApp = new JavaWebApp(this, new File(mFolder, "WebContent"));
   }

   public File getProjectFolder() {
      return mFolder;
   }

   public URL getProjectFolderUrl() {
      return FileUtil.getFileUrl(mFolder);
   }

   public String getProperty(String name) {
      return mProps.getProperty(name);
   }

   /**
    * Stores the property (null removes it); returns whether its value changed.
    */
   public boolean setProperty(String name, String value) throws IOException {
      if (ObjectUtil.equalObjects(value, getProperty(name)))
         return false;
      if (value == null)
         mProps.remove(name);
      else
         mProps.setProperty(name, value);
      try (OutputStream out = new FileOutputStream(new File(mFolder, PROPERTIES_FILE))) {
         mProps.store(out, null);
      }
      return true;
   }

   /**
    * A project holds one web app.
    */
   public WebApp getWebApp(int index) {
      if (index != 0)
         throw new IndexOutOfBoundsException(String.valueOf(index));
      return mWebApp;
   }
}
