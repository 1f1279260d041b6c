/*
 * Library provider settings that switch between plain Hibernate and Hibernate JPA. The JPA flag
 * chooses the preference page id, the library manager name and which library metadata is returned,
 * and each real change of the flag is broadcast to listeners under JPA_PROP.
 */
package com.m7.wide.hibernate.facet;

import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.hibernate.library.HibernateConfigUtil;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallConfig;

public class HibernateDownloadableLibProviderInstallConfig extends DownloadableLibProviderInstallConfig
{
	/**
	 * Property name that HibernateDownloadableLibProviderInstallPanel listens for in order to
	 * refresh its data.
	 */
	public static final String JPA_PROP = "hibernate-jpa";
	
	private boolean mIsJPA;
	private WsLibraryConfig mHibernateMetaData;
	private WsLibraryConfig mJPAMetaData;
	
	public HibernateDownloadableLibProviderInstallConfig()
	{
		
	}
	
	public boolean isJPA()
	{
		return mIsJPA;
	}
	
	/**
	 * Listeners are notified only when the value actually changes, so calling setJPA(true) twice
	 * fires one event.
	 */
	public synchronized void setJPA(boolean isJPA)
	{
		boolean old = mIsJPA;
		if (old != isJPA)
		{
			mIsJPA = isJPA;
			notifyListeners(JPA_PROP, old, isJPA);
		}
	}
	

	public String getPrefPageId()
	{
		if (isJPA())
			return "com.m7.wide.hibernate.facet.HibernateJPALibrariesPreferencePage";
		else
			return "com.m7.wide.hibernate.facet.HibernateLibrariesPreferencePage";
	}
	
	public String getLibraryManagerName()
	{
		if (isJPA())
			return HibernateConfigUtil.JPA_MANAGER_NAME;
		else
			return HibernateConfigUtil.HIBERNATE_MANAGER_NAME;
	}

	/**
	 * Each kind of metadata is loaded once and cached, so switching JPA off and back on reuses the
	 * earlier object.
	 */
	public WsLibraryConfig getLibraryMetaData()
	{
		if (isJPA())
		{
			if (mJPAMetaData == null)
				mJPAMetaData = HibernateConfigUtil.getHibernateJpaConfig();
			
			return mJPAMetaData;
		}
		else
		{
			if (mHibernateMetaData == null)
				mHibernateMetaData = HibernateConfigUtil.getHibernateConfig();
			
			return mHibernateMetaData;
		}
	}
	
}
