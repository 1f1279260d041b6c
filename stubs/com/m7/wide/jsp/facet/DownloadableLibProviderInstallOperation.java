// Stand-in for the host IDE framework: installs the chosen library's jars into a web project.
package com.m7.wide.jsp.facet;

import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.project.WebProject;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;

public class DownloadableLibProviderInstallOperation
{
   public void execute(IFacetedProject project, DownloadableLibProviderInstallConfig config, IProgressMonitor monitor) throws CoreException {
      WebProject webProject = FacetInstallUtil.getValidWebProject(project.getProject());
      try {
         File libDir = new File(webProject.getWebApp(0).getRootFolder(), "WEB-INF/lib");
         FacetUtil.copyFiles(config.getLibraryJarFiles(), libDir, null, true);
      }
      catch (IOException e) {
         throw new CoreException(Status.error("error installing the library", e));
      }
   }
}
