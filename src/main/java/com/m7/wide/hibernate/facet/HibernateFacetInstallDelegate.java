/*
 * Installs the Hibernate facet into a web project. It copies the chosen library jars and a bundled
 * commons-lang jar into WEB-INF/lib, writes a template config file when a new one was requested,
 * and records the config path as a project property. It then refreshes the project folder and
 * notifies the Hibernate and ORM plugins. Progress is reported in three units, and an IOException
 * surfaces as a CoreException.
 */
package com.m7.wide.hibernate.facet;

import com.m7.util.FileUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.jsp.facet.FacetInstallUtil;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebAppPlugin;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class HibernateFacetInstallDelegate implements IDelegate
{
	/**
	 * Resolved against the Hibernate plugin's URL; holds the bundled jar and the per-version
	 * template folders.
	 */
	private static final String NEW_APP_URI = "templates/new-app/";
     
	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException
	{
		// Three units, matched by the worked(1) calls after copying libraries, after writing the
		// config and after notifying the plugins.
		monitor.beginTask("", 3);
		monitor.setTaskName(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.configuring"));
              
		FacetInstallUtil.ensureValidWebProject(project);
		
		try
		{
		    WebProject webProject = FacetInstallUtil.getValidWebProject(project);
		    // When no valid web project is found, the method returns quietly; the finally block
		    // still calls monitor.done().
		    if (webProject == null)
		        return;
		    
			HibernateFacetInstallConfig cfg = (HibernateFacetInstallConfig)config;
		
			// Only the first web app's root is used as the target for the library jars.
			File webAppRootDir = new File(webProject.getWebApp(0).getRootUrl().getPath());
		    
			int version = getVersion(fv.getVersionString());
			
			// When this is false, files that conflict are collected in map and reported after the
			// copy instead of being overwritten.
			boolean overwrite = FacetUtil.NewWebProjectWizard_New;
			
			Map map = new HashMap();
			File destLibDir = new File(webAppRootDir, "WEB-INF/lib/");
			
			// cfg.getLibProviderConfig() must be non-null here, so the install page's
			// transferStateToConfig has to run first.
			List list = cfg.getLibProviderConfig().getLibraryJarFiles();
			if (list != null && list.size() > 0)
			{
				map = FacetUtil.copyFiles(list, destLibDir, map, overwrite);
			}
			
			
			//	put common-lang too
			URL pluginUrl = WebAppPluginMetaData.getMetaDataByType("com.m7.webapp.plugin.hibernate").getUrl();
			File commonLangFile = UrlUtil.getUrlFile(UrlUtil.resolveUri(pluginUrl, NEW_APP_URI+"commons-lang-1.0.1.jar"));

			// A null map and overwrite false keep this jar out of the overwrite report.
			FacetUtil.copyFiles(Arrays.asList(new File[] {commonLangFile}), destLibDir, null, false);
			
			monitor.worked(1);
		    
		    // Only "NEW_FILE" copies the template; for any other type the entered path is only
		    // recorded.
		    boolean isNewFile = "NEW_FILE".equals(cfg.getProperty("CONFIG_FILE_TYPE"));
		    
		    if (isNewFile)
		    {
		        File configFile = getConfigFile(version);
		  
		        // The configured path is taken relative to the project folder.
		        File destConfigFile = new File(webProject.getProjectFolder(), cfg.getConfigurationFile());
                          
		        FileUtil.copyFiles(configFile, destConfigFile);
		    }
			
			webProject.setProperty("hibernate.cfgfile", cfg.getConfigurationFile());
		    
			monitor.worked(1);
	
			// The report appears only when overwriting was off and at least one file was
			// collected.
			if (!overwrite && map != null && !map.isEmpty())
			{
				FacetInstallUtil.showOverwriteFiles(map, webProject);
			}
			  
			// The refresh comes before the plugin notification so the workspace sees the copied
			// files first.
			WideEnv.getEnv().refreshPath(webProject.getProjectFolder());

			HibernatePlugin hibernatePlugin = (HibernatePlugin) webProject.getWebApp(0).getPlugin("com.m7.webapp.plugin.hibernate");
			ORMPlugin ormPlugin = (ORMPlugin) webProject.getWebApp(0).getPlugin("com.m7.webapp.plugin.orm");
			
			FacetInstallUtil.facetInstalled(project, new WebAppPlugin[] {hibernatePlugin, ormPlugin}, monitor, FacetUtil.NewWebProjectWizard_New);

			monitor.worked(1);
		}
		catch (IOException e)
		{
			// Any IOException from copying libraries or the template is wrapped in an ERROR status
			// with code 1.
			IStatus st = new Status(IStatus.ERROR, "org.eclipse.core.runtime", 1, "error copying files", e);
			throw new CoreException(st);
		}
		finally
		{
			monitor.done();
		}
	}

	
	
	/**
	 * Prefix match on the facet version: "2.1" gives HIBERNATE_2, "3.0" HIBERNATE_3_0, "3.1"
	 * HIBERNATE_3_1, and anything else HIBERNATE_3_2. Note that "3.10" also starts with "3.1" and
	 * gives HIBERNATE_3_1. A null version throws NullPointerException.
	 */
	public static final int getVersion(String version)
	{
	    if (version.startsWith("2.1"))
	        return HibernatePlugin.HIBERNATE_2;
        else if (version.startsWith("3.0"))
            return HibernatePlugin.HIBERNATE_3_0;
        else if (version.startsWith("3.1"))
            return HibernatePlugin.HIBERNATE_3_1;
        
        return HibernatePlugin.HIBERNATE_3_2;
	}
    


	/**
	 * Only Hibernate 2 uses the hibernate2 template. All other versions share hibernate3.
	 */
	public static File getConfigFile(int version)
	{
		URL pluginUrl = WebAppPluginMetaData.getMetaDataByType("com.m7.webapp.plugin.hibernate").getUrl();
		// Both template folders sit under this directory, and the version only chooses which one
		// is used.
		File newAppDir = UrlUtil.getUrlFile(UrlUtil.resolveUri(pluginUrl, NEW_APP_URI));
		
		File templateDir;
		if (version == HibernatePlugin.HIBERNATE_2)
			templateDir = new File(newAppDir, "hibernate2/");
		else
			templateDir = new File(newAppDir, "hibernate3/");

        return new File(templateDir, "hibernate.cfg.xml");
	}
    

}
