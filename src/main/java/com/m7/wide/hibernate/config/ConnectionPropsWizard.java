/*
 * Runs a connection-settings wizard over a private copy of a Hibernate configuration document, so
 * nothing reaches the caller's document until the caller takes getFragment. The four pages share
 * that copy. The first page picks a path: either the driver and pool pages, or the JNDI page.
 * getNextPage enforces that route, canFinish blocks finishing on the first page, and performFinish
 * applies only the chosen path's pages. layoutPropertyField builds a label, field and description
 * row for a property on any GridPanel.
 */
package com.m7.wide.hibernate.config;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.Wizard;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.SwingUtil;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.config.ConfigPropInfo;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

class ConnectionPropsWizard
    extends Wizard
{
    private HibConfigDoc                   mDocument;

    private ConnectionTypePage             mConnectionTypePage;

    private JDBCDriverPage                 mJDBCDriverPage;

    private JNDIPage                       mJNDIPage;

    private PoolPage                       mPoolPage;

    /**
     * Maps a property name to its ConfigPropInfo; it stays null until the first getPropInfo call,
     * then is reused for the wizard's lifetime.
     */
    private Map                            mPropsInfo;

    // -----------------------------------------------------------------------

    /**
     * Create a wizard for editing the Connection properties of the given
     * SessionFactory.
     */
    public ConnectionPropsWizard(TagElem tag)
    {
        super();

        // Clone the tag's document, so we can edit it without changing the
        // original.
        mDocument = (HibConfigDoc)
            DocumentFactory.createDocument(
                HibConfigDoc.DOC_TYPE,
                tag.getDocument().getWebApp());
        // Copying the text gives the new document the same content as the original, so reads and
        // edits never touch the original document.
        mDocument.setText(tag.getDocument().getText().toString());

        // We want just the SessionFactory element.
        mDocument.setSessionFactory((SessionFactoryElem)tag.clone());

        setWindowTitle(
            HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.configBaseName(),
                "editor.wizard.windowTitle"));

        // Pages run in the order they are added: type, driver, pool, JNDI. getNextPage relies on
        // that order for type to driver and driver to pool.
        mConnectionTypePage = new ConnectionTypePage(mDocument);
        addPage(mConnectionTypePage);

        mJDBCDriverPage = new JDBCDriverPage(mDocument);
        addPage(mJDBCDriverPage);

        mPoolPage = new PoolPage(mDocument);
        addPage(mPoolPage);

        mJNDIPage = new JNDIPage(mDocument);
        addPage(mJNDIPage);
    }

    // -----------------------------------------------------------------------

    public DocFragmentElem getFragment()
    {
        // Wraps the session-factory clone set in the constructor, so the fragment carries every
        // edit applied in performFinish.
        DocFragmentElem fragment = new DocFragmentElem(mDocument.getSessionFactory());
        return fragment;
    }

    // -----------------------------------------------------------------------

    public ConfigPropInfo getPropInfo(String propName)
    {
        if (mPropsInfo == null)
        {
            mPropsInfo
                = ORMPlugin.getORMConfigurator(mDocument.getWebApp())
                    .getPropertiesInfo();
        }

        // Returns null for a name the configurator does not know, so layoutPropertyField callers
        // must pass a known name or getDescription fails.
        return (ConfigPropInfo)mPropsInfo.get(propName);
    }

    // -----------------------------------------------------------------------

    void layoutPropertyField(
        GridPanel   panel,
        String      propName,
        JComponent  field,
        String      labelRsrcKey)
    {
        // With a three-column panel the label takes one column and the field and description each
        // span the other two.
        int fieldSpan = panel.getColumns() - 1;

        panel.add(
            new JLabel(
                HibernateResourceUtil.getInstance().getMessage(
                    ResourceKeys.configBaseName(),
                    labelRsrcKey)));
        panel.add(field, fieldSpan);

        // An empty label fills the first column of the next row, so the description lines up under
        // the field.
        panel.add(new JLabel());

        ConfigPropInfo pi = getPropInfo(propName);
        String desc = pi.getDescription();
        panel.add(
            SwingUtil.createMultiLineLabel(desc),
            fieldSpan,
            0,
            -panel.getVerticalSpacing() - 3);
    }

    // -----------------------------------------------------------------------
    //
    // Wizard overrides
    //
    // -----------------------------------------------------------------------

    public boolean performFinish()
    {
        // Only the pages on the selected path write to the document. Edits made on the other
        // path's pages are dropped, and so is the property that would select the other path.
        if (mConnectionTypePage.isJDBCDriver())
        {
            mJDBCDriverPage.applyChanges();
            mPoolPage.applyChanges();
            // setORMPropertyValue with null deletes the property tag if present and does nothing
            // if it is absent.
            mDocument.setORMPropertyValue(HibConfigDoc.CONNECTION_DATASOURCE_PROP, null);
        }
        else
        {
            mJNDIPage.applyChanges();
            mDocument.setORMPropertyValue(HibConfigDoc.CONNECTION_DRIVER_CLASS_PROP, null);
        }

        return true;
    }

    public boolean canFinish()
    {
        // The wizard cannot finish from the first page, so the user must reach at least one page
        // of the chosen path.
        return super.canFinish()
               && getWizardDialog().getCurrentPage() != mConnectionTypePage;
    }

    public WizardPage getNextPage(WizardPage page)
    {
        // The JNDI path skips the driver and pool pages. The JDBC path ends at the pool page by
        // returning null, so the JNDI page that follows it is never reached.
        if (page == mConnectionTypePage
            && !mConnectionTypePage.isJDBCDriver())
        {
            return mJNDIPage;
        }
        else if (page == mPoolPage)
        {
            return null;
        }
        else
        {
            return super.getNextPage(page);
        }
    }

    public Dimension getPreferredPageDimension()
    {
        return new Dimension(430, 330);
    }
}
