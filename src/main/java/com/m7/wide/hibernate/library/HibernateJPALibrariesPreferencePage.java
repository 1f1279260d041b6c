/*
 * Preference page for the Hibernate JPA library that runs the generic library page with the JPA
 * configuration and a Hibernate-specific new-library wizard.
 */
package com.m7.wide.hibernate.library;

import com.m7.wide.eclipse.library.NewWsLibraryWizard;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.eclipse.library.WsLibraryPreferencePage;

public class HibernateJPALibrariesPreferencePage extends WsLibraryPreferencePage
{
	private WsLibraryConfig mConfig = null;
	
    protected WsLibraryConfig getPropertiesConfig()
    {
    	// Caches the configuration on first use; a null result from getHibernateJpaConfig is not
    	// kept, so the next call tries again.
    	if (mConfig == null)
    	{
    		mConfig = HibernateConfigUtil.getHibernateJpaConfig();
    	}
        return mConfig;
    }
    
    protected NewWsLibraryWizard createNewLibraryWizard(WsLibraryConfig config)
    {
        return new NewHibernateLibraryWizard(config, null);
    }
}
