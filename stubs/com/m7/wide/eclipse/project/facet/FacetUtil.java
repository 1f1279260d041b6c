// Stand-in for the host IDE framework: helpers for facet wizards and delegates.
package com.m7.wide.eclipse.project.facet;

import com.m7.wide.eclipse.Util;
import com.m7.wide.eclipse.project.Workspace;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.ui.IWizardContext;

public class FacetUtil
{
   // True while the new-web-project wizard runs: facet installs may then replace files.
   public static boolean NewWebProjectWizard_New;

   // Copies the files into destDir. An existing file is replaced only with overwrite; otherwise it
   // is kept and put into existing (when given) as destination -> source.
   public static Map copyFiles(List files, File destDir, Map existing, boolean overwrite) throws IOException {
      destDir.mkdirs();
      for (Iterator it = files.iterator(); it.hasNext();) {
         File src = (File) it.next();
         File dest = new File(destDir, src.getName());
         if (dest.exists() && !overwrite) {
            if (existing != null)
               existing.put(dest, src);
         }
         else
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      return existing;
   }

   public static IProject getProject(String name) {
      return Workspace.getProject(name);
   }

   public static IProjectFacetVersion getProjectFacetVersion(IWizardContext context, String facetId) {
      return context.getSelectedVersion(facetId);
   }

   // The wizard's selection holds the project's facets as they will be after the change. Without a
   // wizard, the project's own: the project property facet.ID holds the version of the facet ID.
   public static boolean isFacetInstalled(IWizardContext context, IProject project, String facetId) {
      if (context == null)
         return Util.getWebProject(project).getProperty("facet." + facetId) != null;
      return context.getSelectedVersion(facetId) != null;
   }
}
