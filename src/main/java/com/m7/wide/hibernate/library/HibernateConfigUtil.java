/*
 * Builds the library configurations for the plain Hibernate library and the Hibernate JPA library
 * from the Hibernate webapp plugin's new-app templates. Both factories follow the same steps with
 * a different manager name and label key. They resolve the plugin root URL, locate the
 * "<name>.jarlib" directory under templates/new-app/, set a download scratch folder under the
 * environment's scratch folder and set a localized label. A ConfigException from these steps is
 * logged as a warning and the factory returns null, so callers must handle a null configuration.
 */
package com.m7.wide.hibernate.library;

import com.m7.util.UrlUtil;
import com.m7.wide.ConfigException;
import com.m7.wide.LogMgr;
import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.File;
import java.net.URL;

public class HibernateConfigUtil
{
	/**
	 * Each name serves both as the library name and as the prefix of its template and scratch
	 * directories.
	 */
	public static final String JPA_MANAGER_NAME = "hibernate-jpa";
	public static final String HIBERNATE_MANAGER_NAME = "hibernate";
	private static final String NEW_APP_URI = "templates/new-app/";
	
	public static WsLibraryConfig getHibernateJpaConfig()
	{
        try
        {
            URL root = WebAppPluginMetaData.getMetaDataByType("com.m7.webapp.plugin.hibernate").getUrl();
            File templatePath = UrlUtil.getUrlFile(UrlUtil.resolveUri(root, NEW_APP_URI));
            // For example, the JPA library resolves to <plugin
            // root>/templates/new-app/hibernate-jpa.jarlib.
            File jardir = new File(templatePath, JPA_MANAGER_NAME + ".jarlib");
            WsLibraryConfig config = new WsLibraryConfig(jardir, JPA_MANAGER_NAME);
            
            // Resolves to <scratch folder>/.jarlib/hibernate-jpa, so each library downloads into
            // its own folder.
            File scratch = new File(WideEnv.getEnv().getScratchFolder(), ".jarlib/" + JPA_MANAGER_NAME);
            config.setDownloadScratchLocation(scratch);
            config.setLibraryLabel(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(),"facet.jpa.title"));
            return config;
        }
        catch (ConfigException ex)
        {
            LogMgr.getUnhandledExceptionLogger().warn("HibernateConfigUtil.getHibernateJpaConfig",ex);
            return null;
        }
    }

	public static WsLibraryConfig getHibernateConfig()
	{
        try
        {
            URL root = WebAppPluginMetaData.getMetaDataByType("com.m7.webapp.plugin.hibernate").getUrl();
            File templatePath = UrlUtil.getUrlFile(UrlUtil.resolveUri(root, NEW_APP_URI));
            File jardir = new File(templatePath, HIBERNATE_MANAGER_NAME + ".jarlib");
            WsLibraryConfig config = new WsLibraryConfig(jardir, HIBERNATE_MANAGER_NAME);
            
            File scratch = new File(WideEnv.getEnv().getScratchFolder(), ".jarlib/" + HIBERNATE_MANAGER_NAME);
            config.setDownloadScratchLocation(scratch);
            // Uses label key "facet.title" where the JPA variant uses "facet.jpa.title"; the other
            // steps match getHibernateJpaConfig.
            config.setLibraryLabel(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(),"facet.title"));
            return config;
        }
        catch (ConfigException ex)
        {
            LogMgr.getUnhandledExceptionLogger().warn("HibernateConfigUtil.getHibernateConfig",ex);
            return null;
        }
    }
 
}
