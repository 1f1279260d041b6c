/*
 * Wizard page for installing the Hibernate facet. It shows a library provider panel inside a
 * group, followed by the shared configuration block. setConfig must run before createControl, or
 * the block is null and left out. Each showing marks the page visited, lets the block reapply its
 * defaults and sets the JPA flag from the EJB3 facet. updateMessage maps the library config's
 * validation status onto the page message and its completeness. transferStateToConfig hands the
 * block state and the library config to the install config that the delegate reads.
 */
package com.m7.wide.hibernate.facet;

import com.bea.workshop.common.util.IModel;
import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.common.project.facet.ui.AbstractFacetWizardPage;

public class HibernateFacetInstallPage extends AbstractFacetWizardPage
{

    private HibernateConfigurationBlock mConfigBlock;

    private HibernateDownloadableLibProviderInstallPanel mLibPanel;
    private HibernateFacetInstallConfig mConfig;

    /**
     * The page cannot complete until it has been shown once, so finishing stays disabled until
     * then.
     */
    private boolean mVisited;
    
    public HibernateFacetInstallPage()
    {
        super("HibernateFacetInstallPage");
        setTitle(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.title"));
        setDescription(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.desc"));
    }

    
    /**
     * Returns false here; returning true would make setConfig skip creating the block, and every
     * use of mConfigBlock checks for null.
     */
    protected boolean isVersionChange()
    {
        return false;
    }
    
    
    public void setConfig(Object config)
    {
        mConfig = (HibernateFacetInstallConfig) config;
        
        if (!isVersionChange())
        {
	        IProject project = FacetUtil.getProject(context.getProjectName());
	        mConfigBlock = new HibernateConfigurationBlock(this, mConfig, false, project);
        }
    }
    

    public void transferStateToConfig()
    {
        if (mConfigBlock != null)
        	mConfigBlock.transferStateToConfig();
        // mLibPanel is created in createControl, so this needs the page's controls to exist.
        mConfig.setLibProviderConfig(mLibPanel.getOperationConfig());
    }

    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);
        
        Group group = new Group(composite, SWT.NONE);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setLayout(new GridLayout(1, false));
        group.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.lib"));

        Label l = new Label(group, SWT.NONE);
        l.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.lib.desc"));
        
        mLibPanel = new HibernateDownloadableLibProviderInstallPanel();
        HibernateDownloadableLibProviderInstallConfig config = new HibernateDownloadableLibProviderInstallConfig();
        config.setProjectFacetVersion(FacetUtil.getProjectFacetVersion(context, "workshop.hibernate"));
        mLibPanel.setOperationConfig(config);
        // Any property change, including the JPA toggle, reruns validation and updates the page
        // message.
        config.addListener(new IModel.IListener() {

			public void propertyChanged(String propertyName, Object oldValue, Object newValue)
			{
				updateMessage();
			}
        	
        });
        mLibPanel.createControl(group);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalIndent = 15;
        mLibPanel.getControl().setLayoutData(gd);
        
	    // The block is passed the outer composite, so it appears below the library group.
	    if (mConfigBlock != null)
        	mConfigBlock.createControl(composite, false);
        
        setControl(composite);
        
        // mVisited is still false at this point, so the page starts out incomplete even when
        // validation succeeds.
        updateMessage();
    }

    
    public void setVisible(boolean visible)
    {
    	if (visible)
    	{
    		mVisited = true;
    		
            if (mConfigBlock != null)
            	mConfigBlock.setVisible(context);
    		
            IProject project = FacetUtil.getProject(context.getProjectName());
    		boolean ejb3FacetInstalled = FacetUtil.isFacetInstalled(context, project, "workshop.ejb3p");
    		HibernateDownloadableLibProviderInstallConfig config = (HibernateDownloadableLibProviderInstallConfig) mLibPanel.getOperationConfig();
    		// setJPA notifies only on a change, which refreshes the panel and triggers this page's
    		// listener.
    		config.setJPA(ejb3FacetInstalled);

    		// Called directly because setJPA may not notify when the flag is unchanged, and
    		// mVisited has just become true.
    		updateMessage();
    	}
    	super.setVisible(visible);
    }
    
    
	private void updateMessage()
	{
		HibernateDownloadableLibProviderInstallConfig config = (HibernateDownloadableLibProviderInstallConfig) mLibPanel.getOperationConfig();

		IStatus st = config.validate();
		int severity = st.getSeverity();
		
		if (severity == IStatus.OK)
		{
			setMessage(null, IMessageProvider.NONE);
		}
		else
		{
			// A severity not matched below, such as CANCEL, shows its message with type NONE.
			int messageType = IMessageProvider.NONE;
			if (severity == IStatus.ERROR)
				messageType = IMessageProvider.ERROR;
			else if (severity == IStatus.WARNING)
				messageType = IMessageProvider.WARNING;
			else if (severity == IStatus.INFO)
				messageType = IMessageProvider.INFORMATION;
			setMessage(st.getMessage(), messageType);
		}
		
		// Example: a WARNING after the first showing gives a complete page with a warning; an
		// ERROR keeps the page incomplete.
		setPageComplete(severity != IStatus.ERROR && mVisited);
		
		// Buttons are updated only once the container has a current page.
		if (getContainer().getCurrentPage() != null)
			getContainer().updateButtons();
	}

    

}
