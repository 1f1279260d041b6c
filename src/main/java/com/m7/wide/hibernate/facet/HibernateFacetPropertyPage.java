/*
 * Project property page for the Hibernate facet. If the plugin is disabled and is not an EJB3
 * provider, it shows a page saying no facet is present. Otherwise it shows a label and the shared
 * configuration block, seeded with the current config file as a path relative to the project.
 * performOk stores the chosen path as a project property. When that call returns true, it notifies
 * the Hibernate and ORM plugins and rebuilds the project artifacts.
 */
package com.m7.wide.hibernate.facet;

import com.m7.util.ExceptionUtil;
import com.m7.util.FileUtil;
import com.m7.util.UrlUtil;
import com.m7.wide.WideEnv;
import com.m7.wide.dialog.MessageDialog;
import com.m7.wide.eclipse.project.property.WebProjectPropertyPage;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.orm.ORMPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class HibernateFacetPropertyPage extends WebProjectPropertyPage
{
	private HibernateConfigurationBlock mBlock;
	private HibernateFacetInstallConfig mConfig;
	
	protected Control createContents(Composite parent)
	{
		// Only OK is offered; there are no Restore Defaults or Apply buttons.
		noDefaultAndApplyButton();
		
		HibernatePlugin hibernatePlugin = (HibernatePlugin) getWebProject().getWebApp(0).getPlugin("com.m7.webapp.plugin.hibernate");
		
		// Example: a disabled plugin that is an EJB3 provider still gets the full page with the
		// EJB3 label.
		if (!hibernatePlugin.isEnabled() && !hibernatePlugin.getConfigurator().isEJB3Provider())
		{
			return createNoFacetContents(parent, 
					HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.properties.none"),
					HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.properties.add"));			
		}
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);
		
		boolean isEJB3Provider = hibernatePlugin.getConfigurator().isEJB3Provider();
		
		final Label label = new Label(composite, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		label.setLayoutData(gd);
		if (isEJB3Provider)
			label.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.properties.ejb3"));
		else
			label.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.properties.configFileLabel"));

		mConfig = new HibernateFacetInstallConfig();
		
        URL url = hibernatePlugin.getConfigurator().getConfigFileUrl();
        // With no configured file URL, no path is set on the config here.
        if( url != null )
        {
	        File rootDir = getWebProject().getProjectFolder();
	        String file = FileUtil.getRelative(rootDir, UrlUtil.getUrlFile( url));
	        mConfig.setConfigurationFile(file);
        }
        
		// Passing true puts the block in edit mode, which takes its non-wizard branches.
		mBlock = new HibernateConfigurationBlock(this, mConfig, true, getProject());
		mBlock.createControl(composite, false);

		return composite;		
	}
	
	
	public boolean performOk()
	{
		// mBlock is null when the no-facet contents were shown; OK is then accepted without any
		// changes.
		if (mBlock == null)
			return true;
		
		mBlock.transferStateToConfig();

		boolean needsRebuild = false;
		try
		{
			String configFile = mConfig.getConfigurationFile();
			// The return value of setProperty decides whether a rebuild follows.
			needsRebuild = getWebProject().setProperty("hibernate.cfgfile", configFile);
		}
		catch (IOException e)
		{
			MessageDialog.showError(ExceptionUtil.getExceptionMessage(e));
			// Returning false keeps the page open after the error dialog.
			return false;
		}
		
		if (needsRebuild)
		{
		    // Both plugins are told about the new config under a busy indicator before the
		    // artifacts are rebuilt.
		    WideEnv.getEnv().runBusy(new Runnable() {
		        public void run()
		        {
					HibernatePlugin hibernatePlugin = (HibernatePlugin) getWebProject().getWebApp(0).getPlugin("com.m7.webapp.plugin.hibernate");
					hibernatePlugin.configurationChanged();
			        
					ORMPlugin ormPlugin = (ORMPlugin) getWebProject().getWebApp(0).getPlugin("com.m7.webapp.plugin.orm");
					ormPlugin.configurationChanged();
		        }
		    });
		    
		    rebuildProjectArtifacts();
		}
		
		return super.performOk();
	}

}
