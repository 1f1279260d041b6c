/*
 * Library provider panel that follows the JPA flag of its
 * HibernateDownloadableLibProviderInstallConfig. It refreshes its data when that flag changes and
 * chooses which new-library wizard to open based on it.
 */
package com.m7.wide.hibernate.facet;

import com.bea.workshop.common.util.IModel;
import com.m7.wide.eclipse.library.NewWsLibraryWizard;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.hibernate.library.NewHibernateLibraryWizard;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallPanel;

public class HibernateDownloadableLibProviderInstallPanel extends DownloadableLibProviderInstallPanel
{

	public HibernateDownloadableLibProviderInstallPanel()
	{
	}

	/**
	 * A listener is added on every call, and property changes other than JPA_PROP are ignored.
	 */
	@Override
	public void setOperationConfig(Object config)
	{
		super.setOperationConfig(config);
		mConfig.addListener(new IModel.IListener() {

			public void propertyChanged(String propertyName, Object oldValue, Object newValue) {
				if (propertyName.equals(HibernateDownloadableLibProviderInstallConfig.JPA_PROP))
					refreshData();
			}
			
		});
	}



	/**
	 * The cast requires the operation config to be a
	 * HibernateDownloadableLibProviderInstallConfig; JPA gets NewHibernateLibraryWizard, otherwise
	 * the superclass's wizard.
	 */
	protected NewWsLibraryWizard createNewWsLibraryWiard(WsLibraryConfig libMetaData, String version)
	{
		HibernateDownloadableLibProviderInstallConfig config = (HibernateDownloadableLibProviderInstallConfig) getOperationConfig();
		
		if (config.isJPA())
			return new NewHibernateLibraryWizard(libMetaData, version);
		else
			return super.createNewWsLibraryWiard(libMetaData, version);
	}

	
}
