// Stand-in for the host IDE framework: Eclipse project helpers.
package com.m7.wide.eclipse;

import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.project.WebProject;

import org.eclipse.core.resources.IProject;

public class Util
{
   public static final String COMPLIANCE_PROP = "java.compliance";

   /**
    * The web project stands for its Java project.
    */
   public static Object getJavaProjectFromWebApp(JavaWebApp webApp) {
      return webApp.getProject();
   }

   /**
    * The project's Java compliance level (project property java.compliance, else the JDK it is
    * built with) is 1.5 or later.
    */
   public static boolean isJDK1_5(Object javaProject) {
      String level = ((WebProject)javaProject).getProperty(COMPLIANCE_PROP);
      if (level == null)
         level = System.getProperty("java.specification.version");
      String[] parts = level.split("\\.");
      int major = Integer.parseInt(parts[0]);
      return major > 1 || (parts.length > 1 && Integer.parseInt(parts[1]) >= 5);
   }

   /**
    * The web project of a workspace project, or null when it is not one.
    */
   public static WebProject getWebProject(IProject project) {
      return project.getAdapter(WebProject.class);
   }
}
