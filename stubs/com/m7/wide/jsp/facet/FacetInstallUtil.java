// Stand-in for the host IDE framework: helpers for facet install delegates.
package com.m7.wide.jsp.facet;

import com.m7.wide.eclipse.Util;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebAppPlugin;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

public class FacetInstallUtil
{
   public static void ensureValidWebProject(IProject project) throws CoreException {
      if (getValidWebProject(project) == null)
         throw new CoreException(Status.error("not a web project: " + project.getName()));
   }

   // Null when the project is not a web project.
   public static WebProject getValidWebProject(IProject project) {
      return Util.getWebProject(project);
   }

   // files: existing file -> the file that was not copied over it (FacetUtil.copyFiles).
   public static void showOverwriteFiles(Map files, WebProject project) {
      MessageDialog.openInformation(null, "Files kept", "These files of " + project.getProjectFolder()
         + " already existed and were not replaced:\n" + files.keySet());
   }

   // Registers the facet's plug-ins with the project's web app: the web app holds the plug-ins it
   // created (WebApp.getPlugin); they now read the project with the facet's files in place.
   public static void facetInstalled(IProject project, WebAppPlugin[] plugins, IProgressMonitor monitor, boolean newProject) {
      for (int i = 0; i < plugins.length; i++)
         plugins[i].configurationChanged();
   }
}
