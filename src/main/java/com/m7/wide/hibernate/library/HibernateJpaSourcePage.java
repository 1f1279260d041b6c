/*
 * Extends the library source page so that an existing Hibernate JPA installation is chosen as two
 * directories, the Hibernate core library and the entity manager library, rather than one.
 * createExistingControl builds a radio button and a three-column row for each directory. Each row
 * has a read-only path field and a browse button that stores the path in the shared config as the
 * first or second library location and then revalidates. radioSelected ties the entity manager row
 * to the radio. validateExistingFile checks both directories against the jar lists of the core's
 * detected library info, leaves the first failure in the inherited message fields and records the
 * detected version in the config.
 */
package com.m7.wide.hibernate.library;

import com.m7.util.StringUtil;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.eclipse.library.WsLibrarySourcePage;
import com.m7.wide.eclipse.resources.ResourceKeys;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.webapp.jarlib.JarLibInfo;

import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class HibernateJpaSourcePage extends WsLibrarySourcePage
{
    /**
     * Entity manager counterparts of the inherited mExistingFile and mExistingBrowseButton,
     * created in createExistingControl.
     */
    protected Text mExistingJpaFile; 
    protected Button mExistingJpaBrowseButton;
    
    public HibernateJpaSourcePage(WsLibraryConfig config, String version)
    {
        super(config, version);
    }
    
    protected void createExistingControl(Composite parent)
    {
        // LoadExisting button
        mExistingButton = new Button(parent, SWT.RADIO);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        gd.verticalIndent = 10;
        mExistingButton.setLayoutData(gd);
        // ResourceKeys here is the imported eclipse class; the Hibernate-specific texts below use
        // the fully qualified Hibernate ResourceKeys, so the two read different base names.
        mExistingButton.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.facetBaseName(), "library.new.existing", mConfig.getLibraryLabel()));
        mExistingButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                radioSelected(true);
            }

            public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e)
            {
                // do nothing
            }
        });
        
        // Pick existing configuration
        Composite composite = new Composite(parent, SWT.NONE);
        // Zero margins and three columns give each directory one row of label, path field and
        // browse button.
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.numColumns = 3;
        composite.setLayout(layout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        composite.setLayoutData(gd);
        
        Label label = new Label(composite, SWT.NONE);
        gd = new GridData();
        // The indent places the row labels under the radio button.
        gd.horizontalIndent = 20;
        label.setLayoutData(gd);
        label.setText(HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.core")+":");
                
        // Read-only, so the path changes only through the browse button below.
        mExistingFile = new Text(composite, SWT.READ_ONLY | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        mExistingFile.setLayoutData(gd);
        
        mExistingBrowseButton = new Button(composite, SWT.PUSH);
        mExistingBrowseButton.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.facetBaseName(), "browse"));
        mExistingBrowseButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                String file = selectInstalled(getShell(), mExistingFile.getText());
                // A null result leaves both the field and the config unchanged.
                if (file != null)
                {
                    mExistingFile.setText(file);
                    // The core directory goes to the primary library location, while the entity
                    // manager row below uses the second one.
                    mConfig.setLibraryLocation(new File(file));
                    validateInput();
                }
            }

            public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e)
            {
                // do nothing
            }
        });
        
        label = new Label(composite, SWT.NONE);
        gd = new GridData();
        gd.horizontalIndent = 20;
        label.setLayoutData(gd);
        label.setText(HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.entitymanager")+":");
                
        mExistingJpaFile = new Text(composite, SWT.READ_ONLY | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        mExistingJpaFile.setLayoutData(gd);
        
        mExistingJpaBrowseButton = new Button(composite, SWT.PUSH);
        mExistingJpaBrowseButton.setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.facetBaseName(), "browse"));
        mExistingJpaBrowseButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                String file = selectInstalled(getShell(), mExistingJpaFile.getText());
                if (file != null)
                {
                    mExistingJpaFile.setText(file);
                    mConfig.setLibraryLocation2(new File(file));
                    validateInput();
                }
            }

            public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e)
            {
                // do nothing
            }
        });

    }
    
    protected void radioSelected(boolean validate)
    {
        boolean isExisting = mExistingButton.getSelection();
        // The entity manager row follows the radio state before the superclass call, which
        // receives validate unchanged.
        mExistingJpaFile.setEnabled(isExisting);
        mExistingJpaBrowseButton.setEnabled(isExisting);

        super.radioSelected(validate);
    }

    protected void validateExistingFile()
    {
        // Empty paths are checked before any file access, core first, so with both fields empty
        // the core error is shown.
        if (mExistingFile.getText().length() <= 0)
        {
            mMessage = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.core");
            mMessageType = IMessageProvider.ERROR;
        }
        else if (mExistingJpaFile.getText().length() <= 0)
        {
            mMessage = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.entitymanager");
            mMessageType = IMessageProvider.ERROR;
        }
        else
        {
            File file = new File(mExistingFile.getText());
            File jpaFile = new File(mExistingJpaFile.getText());
            
            // Library info comes from the core directory only and is looked up before the
            // directory is checked for existence; both jar lists and the version checks below use
            // it.
            JarLibInfo info = getExistingJarLibInfo(file);
            if (file.exists() && file.isDirectory())
            {
                if (jpaFile.exists() && jpaFile.isDirectory())
                {
                    // No recognized library was found in the core directory, so the message
                    // appends the config's accepted versions joined with commas.
                    if (info == null)
                    {
                        mMessage = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.core");
                        mMessage += HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.version", StringUtil.listToStr(mConfig.getJarLibInfoVersions(),","));
                        mMessageType = IMessageProvider.ERROR;
                    }
                    else
                    {
                        String err;
                        // Checks run in a fixed order and the first failure sets the message: core
                        // jars, entity manager jars, library version, then the entity manager
                        // manifest version.
                        if ((err = getIsValidLibrary(info, file)) != null)
                        {
                            String core = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.core");
                            // Message parameters in order: component label, detected version, the
                            // missing-jar text, library label and info.getBeaUrlVersion().
                            Object [] params = new Object[] {core, info.getVersion(), err, mConfig.getLibraryLabel(), info.getBeaUrlVersion()};
                            mMessage = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.existing", params);
                            mMessageType = IMessageProvider.ERROR;
                        }
                        else if ((err = getIsValidJpaLibrary(info, jpaFile)) != null) 
                        {
                            String entitymanager = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.entitymanager");
                            Object [] params = new Object[] {entitymanager, info.getVersion(), err, mConfig.getLibraryLabel(), info.getBeaUrlVersion()};
                            mMessage = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.existing", params);
                            mMessageType = IMessageProvider.ERROR;
                        }
                        else if ((err = getIsValidVersion(info)) != null)
                        {
                            String core = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.core");
                            mMessage = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.facetBaseName(), "library.error.version", core, info.getVersion());
                            mMessageType = IMessageProvider.ERROR;
                        }
                        else if (!isValidJpaVersion(info, jpaFile))
                        {
                            String entitymanager = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.entitymanager");
                            // The version named in the message is the same "3.3" that
                            // isValidJpaVersion checks.
                            mMessage = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.facetBaseName(), "library.error.version", entitymanager, "3.3");
                            mMessageType = IMessageProvider.ERROR;
                        }
                    }
                }
                else
                {
                    mMessage = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.entitymanager");
                    mMessageType = IMessageProvider.ERROR;

                }
            }
            else
            {
                mMessage = HibernateResourceUtil.getInstance().getMessage(com.m7.wide.hibernate.resources.ResourceKeys.actionBaseName(), "facet.jpa.error.core");
                mMessageType = IMessageProvider.ERROR;
            }
  
            // Runs whatever error was set above, so a recognized core version is recorded even
            // when the entity manager directory failed.
            if (info != null)
            {
                mConfig.setLibraryVersion(info.getVersion());
                String exactVersion = info.getManifestVersion(file);
                // Prefers the manifest version read from the core directory; for example, a null
                // or empty manifest version falls back to info.getVersion().
                mConfig.setLibraryExactVersion((exactVersion == null || exactVersion.length() == 0) ? info.getVersion() : exactVersion);
            }
        }
    }

    protected String getIsValidLibrary(JarLibInfo jarlib, File file)
    {
        // Jars of the core group are resolved under the core directory; the first missing one
        // returns an error naming its absolute path, and null means all exist, which includes an
        // empty list.
        List requiredJars = jarlib.getRequiredJars("Hibernate - Core");
        int n = requiredJars.size();
        for (int i = 0; i < n; i++)
        {
            JarLibInfo.LibraryJar requiredJar = (JarLibInfo.LibraryJar)requiredJars.get(i);
            String path;
            if (requiredJar.getJarLib() != null)
            {
                // For example, jar lib "lib" and jar name "a.jar" resolve to <dir>/lib/a.jar;
                // without a jar lib the name is looked up directly under the directory.
                path = requiredJar.getJarLib() + "/" + requiredJar.getJarName();
            }
            else
            {
                path = requiredJar.getJarName();
            }
            File jarFile = new File(file, path);
            if (!jarFile.exists())
            {
                return HibernateResourceUtil.getInstance().getMessage(ResourceKeys.facetBaseName(), "library.error.required", jarFile.getAbsolutePath());
            }
        }
        return null;
    }
    
    protected String getIsValidJpaLibrary(JarLibInfo jarlib, File jpaFile)
    {
        // Same check as getIsValidLibrary, but for the JPA group of the core's library info,
        // resolved under the entity manager directory.
        List requiredJars = jarlib.getRequiredJars("Hibernate - JPA");
        int n = requiredJars.size();
        for (int i = 0; i < n; i++)
        {
            JarLibInfo.LibraryJar requiredJar = (JarLibInfo.LibraryJar)requiredJars.get(i);
            String path;
            if (requiredJar.getJarLib() != null)
            {
                path = requiredJar.getJarLib() + "/" + requiredJar.getJarName();
            }
            else
            {
                path = requiredJar.getJarName();
            }
            File jarFile = new File(jpaFile, path);
            if (!jarFile.exists())
            {
                return HibernateResourceUtil.getInstance().getMessage(ResourceKeys.facetBaseName(), "library.error.required", jarFile.getAbsolutePath());
            }
        }
        return null;
    }

    protected boolean isValidJpaVersion(JarLibInfo info, File jpaFile)
    {
    	// Only hibernate-entitymanager.jar at the top of the entity manager directory is
    	// inspected, and JarLibInfo checks its manifest "Version" attribute against "3.3".
    	File jarfile = new File(jpaFile, "hibernate-entitymanager.jar");
        return info.isValidManifest(jarfile, "Version", "3.3");
    }    
}
