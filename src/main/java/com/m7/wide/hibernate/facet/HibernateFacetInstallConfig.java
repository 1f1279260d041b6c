/*
 * Install settings for the Hibernate facet, kept in the PropertiesConfig store. The config file
 * path lives under the CONFIG_FILE key, and defaults are supplied for that path, its label and its
 * file extension. The object also carries the library provider config from the install page to the
 * install delegate, and serves as its own factory for the facet framework.
 */
package com.m7.wide.hibernate.facet;

import com.m7.wide.eclipse.project.facet.PropertiesConfig;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallConfig;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IActionConfigFactory;

public class HibernateFacetInstallConfig extends PropertiesConfig implements IActionConfigFactory
{

	/**
	 * Stays null until HibernateFacetInstallPage.transferStateToConfig sets it; the install
	 * delegate dereferences it without a check.
	 */
	private DownloadableLibProviderInstallConfig mLibConfig;

	public HibernateFacetInstallConfig()
	{
	}
	
	public String getConfigurationFile()
	{
		return (String)getProperty("CONFIG_FILE");
	}
	
	public void setConfigurationFile(String configurationFile)
	{
		setStringProperty("CONFIG_FILE", configurationFile);
	}

	public void setLibProviderConfig(DownloadableLibProviderInstallConfig libConfig)
	{
		mLibConfig = libConfig;
	}
	
	public DownloadableLibProviderInstallConfig getLibProviderConfig()
	{
		return mLibConfig;
	}
	
	public Object getDefaultProperty(String propertyName)
	{
		// Keys other than the three handled here fall through to the superclass default.
		if ("CONFIG_FILE".equals(propertyName))
		{
			return "${SRC}/hibernate.cfg.xml";
		}
		else if ("CONFIG_FILE_LABEL".equals(propertyName))
		{
			return HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.config.file");
		}
		else if ("CONFIG_FILE_EXTENSION".equals(propertyName))
		{
			return "xml";
		}
		else
			return super.getDefaultProperty(propertyName);
	}
	
	
	/**
	 * Each call returns a fresh config with no properties set.
	 */
	public Object create() throws CoreException
	{
		return new HibernateFacetInstallConfig();
	}

}
