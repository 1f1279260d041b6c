// Stand-in for the host IDE framework: installs the chosen library's jars into a web project in
// place of the jars of the library's other versions.
package com.m7.wide.jsp.facet;

import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.project.WebProject;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
         List jars = config.getLibraryJarFiles();
         FacetUtil.copyFiles(jars, libDir, null, true);
         Set names = new HashSet();
         for (Iterator it = jars.iterator(); it.hasNext();)
            names.add(((File) it.next()).getName());
         WsLibraryConfig metaData = config.getLibraryMetaData();
         for (Iterator v = metaData.getJarLibInfoVersions().iterator(); v.hasNext();) {
            for (Iterator it = metaData.getJarLibInfo((String) v.next()).getJarFiles().iterator(); it.hasNext();) {
               String name = ((File) it.next()).getName();
               if (!names.contains(name))
                  new File(libDir, name).delete();
            }
         }
      }
      catch (IOException e) {
         throw new CoreException(Status.error("error installing the library", e));
      }
   }
}
