/*
 * Hibernate facet settings block, used by both the install wizard page and the project property
 * page. It adds a "none" choice that is shown only when the workshop.ejb3p facet is installed,
 * where it is labelled as using the EJB3 configuration. setVisible picks default radio selections
 * on the first showing, or when that facet's presence has changed since the last showing, and then
 * always revalidates. validateInput adds a check, through the Hibernate plugin's configurator,
 * that a typed existing file could be a Hibernate config file.
 */
package com.m7.wide.hibernate.facet;

import com.m7.util.UrlUtil;
import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.Util;
import com.m7.wide.eclipse.project.facet.ConfigurationBlock;
import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.eclipse.project.facet.PropertiesConfig;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.project.WebProject;

import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.project.facet.ui.IWizardContext;

public class HibernateConfigurationBlock extends ConfigurationBlock
{
	
	/**
	 * Stays null until the first setVisible, then records whether the EJB3 facet was present at
	 * that showing; defaults are reapplied only when this differs, so a user's radio choice
	 * survives repeated showings of the page.
	 */
	private Boolean mEJB3FacetInstalled = null;

	public HibernateConfigurationBlock(Object pageOrWizard, PropertiesConfig config, boolean edit, IProject project)
	{
		super(pageOrWizard, config, edit, project);
		// Enables the superclass's none option; setVisible then shows or hides mNoneButton
		// depending on the EJB3 facet.
		setNoneOption(true);
	}

	/**
	 * With createComposite false the controls go straight into parent, which must already have a
	 * suitable layout; both callers shown pass false.
	 */
	public Composite createControl(Composite parent, boolean createComposite)
	{
		Composite composite = parent;
		if (createComposite)
		{
			composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.numColumns = 3;
			composite.setLayout(layout);
		}
		
		super.createControl(composite);
		
		return composite;
	}
	

	public void setVisible(IWizardContext context)
	{
		super.setVisible(context);
		
	    boolean ejb3FacetInstalled = FacetUtil.isFacetInstalled(context, mProject, "workshop.ejb3p");	
	    
	    // Example: first showing with EJB3 installed finds null and applies the EJB3 defaults; a
	    // second showing with EJB3 still installed skips this block.
	    if (mEJB3FacetInstalled == null || mEJB3FacetInstalled.booleanValue() != ejb3FacetInstalled)
	    {
	    	// first time "visible" or status change
	    	
	    	mEJB3FacetInstalled = ejb3FacetInstalled ? Boolean.TRUE : Boolean.FALSE;
	    	
	    	if (ejb3FacetInstalled)
	    	{
	    		// for ejb3: display a "none" button, and use it as default 
	    		
	    		mNoneButton.setVisible(true);
	    		mNoneButton.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.properties.useEJB3Config"));
				
				// The mType 0 branch, labelled wizard by the code's own comments, also swaps the
				// install-new panel; the other branch only resets the radios.
				if (mType == 0)
				{
					mShowInstallNewNone = true;
		    		
		    		((StackLayout)mInstallNewParent.getLayout()).topControl	= mInstallNewNone;
		    		// layout() is needed after changing topControl, otherwise the StackLayout
		    		// keeps showing the previous control.
		    		mInstallNewParent.layout();
		    		
		    		mCreateButton.setSelection(false);
					mExistingButton.setSelection(false);
					mNoneButton.setSelection(true);
					// SWT's Button.setSelection fires no selection event, so radioSelected is
					// called by hand to update dependent controls.
					radioSelected();
				}
				else
				{
					// for propPage: preselect "none" as default
					mCreateButton.setSelection(false);
					mExistingButton.setSelection(false);
					mNoneButton.setSelection(true);
					radioSelected();
				}
	    	}
	    	else
	    	{
	    		// no EJB3
	    		
	    		if (mType == 0)
				{
	    			// Wizard => no none-button, default is to create a new config
	    			
					mNoneButton.setVisible(false);
					mShowInstallNewNone = false;
		    		
		    		((StackLayout)mInstallNewParent.getLayout()).topControl	= mInstallNew;
		    		mInstallNewParent.layout();
		    		
					mCreateButton.setSelection(true);
					mExistingButton.setSelection(false);
					mNoneButton.setSelection(false);
					radioSelected();
				}
				else
				{
					// Props Page: default is existing if the existing file field is not empty
					
					mNoneButton.setVisible(false);
					mExistingButton.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "facet.properties.useExistingConfigFileLabel"));
					// Example: the property page seeds the field with the plugin's current config
					// file, so a project with one defaults to Existing.
					if (mExistingFile.getText().length() > 0)
					{
						mCreateButton.setSelection(false);
						mExistingButton.setSelection(true);
					}
					else
					{
						mCreateButton.setSelection(true);
						mExistingButton.setSelection(false);
					}
					radioSelected();
				}
	    	}
	    }
	    // Runs on every showing, even when the defaults were left unchanged.
	    validateInput();
	}
	
	protected void validateInput()
	{
		super.validateInput();
		
		// Returns early so an error the superclass already set is not replaced, and skips the file
		// check entirely when mType is 0.
		if (mMessageType == IMessageProvider.ERROR || mType == 0)
		{
			// error already, or too soon
			return;
		}
		
		final String uri = mExistingFile.getText();
		if (uri == null || uri.length() == 0)
		{
			// must not signal error if nothing is given
			return;
		}
		
		// uri is final so the anonymous Runnable can capture it; the project and plugin lookups
		// and the file check run under the environment's busy indicator.
		WideEnv.getEnv().runBusy(new Runnable() {
			public void run() {
				WebProject wProject = Util.getWebProject(mProject);
				HibernatePlugin plugin = (HibernatePlugin) wProject.getWebApp(0).getPlugin("com.m7.webapp.plugin.hibernate");
				URL projectUrl = wProject.getProjectFolderUrl();
				// The typed path is resolved against the project folder URL, so relative entries
				// are taken from the project root.
				URL configUrl = UrlUtil.resolveUri(projectUrl, uri);
				
				// A null result means the file is acceptable; any text becomes the error shown on
				// the page.
				String error = plugin.getConfigurator().couldBeConfigFile(configUrl);
				if (error != null)
				{
					mMessage = error;
					mMessageType = IMessageProvider.ERROR;
					setMessage();
				}
			}				
		});
	}
	
	/**
	 * Delegates to the superclass; both pages call it before reading the config.
	 */
	public void transferStateToConfig()
	{
		super.transferStateToConfig();
	}
		
}
