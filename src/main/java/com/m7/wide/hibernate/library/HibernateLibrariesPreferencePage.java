/*
 * Preference page for the plain Hibernate library; it builds the configuration once and keeps it,
 * retrying while the result is null.
 */
package com.m7.wide.hibernate.library;

import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.eclipse.library.WsLibraryPreferencePage;

public class HibernateLibrariesPreferencePage extends WsLibraryPreferencePage
{
	private WsLibraryConfig mConfig = null;
	
    protected WsLibraryConfig getPropertiesConfig()
    {
    	if (mConfig == null)
    	{
    		mConfig = HibernateConfigUtil.getHibernateConfig();
    	}
        return mConfig;
    }
}
