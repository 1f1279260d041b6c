/*
 * Handles a change of the Hibernate facet version on a project. It first checks that the project
 * is a valid web project, then installs the library provider configuration carried in the config
 * object. After that it refreshes the project folder and runs a clean build with one named
 * builder. Any CoreException along the way is rewrapped, and the monitor is closed on every path.
 */
package com.m7.wide.hibernate.facet;

import com.m7.wide.WideEnv;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallConfig;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallOperation;
import com.m7.wide.jsp.facet.FacetInstallUtil;
import com.m7.wide.jsp.resources.ResourceKeys;
import com.m7.wide.project.WebProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Delegate to handle version changes to the plugin facet.
 */
public
class HibernateFacetVersionChangeDelegate
	implements IDelegate
{
/**
 * Install the requested libs and rebuild the project.
 */
	public
	void execute(
		final IProject			project,
		final IProjectFacetVersion		fv,
		final Object					config,
			  IProgressMonitor	monitor
					)
		throws CoreException
	{
		// The 101 units split as one after the library install, 99 handed to the build's
		// sub-monitor and one after the build. The install operation itself gets the whole
		// monitor, not a sub-monitor.
		monitor.beginTask("", 101);
		monitor.setTaskName(
			HibernateResourceUtil.getInstance().getMessage(
				ResourceKeys.baseName(),
				"facet.version.change"));

		try
		{
			WebProject webProject = FacetInstallUtil.getValidWebProject(project);
		
			if (webProject == null)
			{
				// Returning here still runs the finally block, so the monitor is marked done even
				// though nothing was installed.
				return;
			}
			
			// The config must be a HibernateFacetInstallConfig. Any other object raises a
			// ClassCastException, which the CoreException handler below does not catch.
			DownloadableLibProviderInstallConfig libConfig =
				((HibernateFacetInstallConfig)config).getLibProviderConfig();
		
			DownloadableLibProviderInstallOperation operation =
				new DownloadableLibProviderInstallOperation();
		
			operation.execute(
				ProjectFacetsManager.create(project),
				libConfig,
				monitor);
			monitor.worked(1);
			
			// The project folder is refreshed after the library install and before the clean build
			// starts.
			WideEnv.getEnv().refreshPath(
				webProject.getProjectFolder());
			
			project.build(IncrementalProjectBuilder.CLEAN_BUILD,
				"com.m7.nitrox.nitroxbuilder",
				null,
				new SubProgressMonitor(monitor, 99));
			monitor.worked(1);
		}
		catch (CoreException e)
		{
			// A CoreException from the install or the build becomes an ERROR status with a fixed
			// message, and the original exception is kept as its cause.
			IStatus status =
				new Status(
						IStatus.ERROR,
						"org.eclipse.core.runtime",
						1,
						"error copying files",
						e);
		
			throw new CoreException(status);
		}
		finally
		{
			monitor.done();
		}
	}
}
