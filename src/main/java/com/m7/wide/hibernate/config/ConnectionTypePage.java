package com.m7.wide.hibernate.config;

import com.m7.swing.RowPanel;
import com.m7.swing.wizard.WizardPage;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Wizard page for choosing the kind of connection of the given
 * SessionFactory.
 */
class ConnectionTypePage
    extends WizardPage
{
    /**
     * Shared wizard document. This page only reads it, to pick the initial selection.
     */
    private HibConfigDoc mDocument;

    private JRadioButton mJDBCDriverRadio;

    private JRadioButton mJNDIRadio;

    // -----------------------------------------------------------------------

    /**
     * Create a connection type page that will act on the given document.
     */
    public ConnectionTypePage(HibConfigDoc document)
    {
        mDocument = document;

        setTitle(
            HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.configBaseName(),
                "editor.wizard.connType.title"));
        setDescription(
            HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.configBaseName(),
                "editor.wizard.connType.desc"));
    }

    // -----------------------------------------------------------------------

    /**
     * Determine which kind of connection the user has selected: direct
     * JDBC or JNDI lookup.
     *
     * @return true for a direct JDBC connection, or false for a JNDI
     *         lookup.
     */
    public boolean isJDBCDriver()
    {
        // Valid only after createContents has built the radio buttons. Before that the field is
        // null.
        return mJDBCDriverRadio.isSelected();
    }

    // -----------------------------------------------------------------------
    //
    // WizardPage overrides.
    //
    // -----------------------------------------------------------------------

    protected void createContents()
    {
        setLayout(new BorderLayout());
        setBorder(EMPTY_BORDER);

        // The buttons must exist before they are added to the panel below.
        createControls();

        RowPanel panel = new RowPanel(10);
        panel.add(mJDBCDriverRadio);
        panel.add(mJNDIRadio);

        add(panel, BorderLayout.NORTH);
    }

    // -----------------------------------------------------------------------

    private void createControls()
    {
        mJDBCDriverRadio
            = new JRadioButton(
                HibernateResourceUtil.getInstance().getMessage(
                    ResourceKeys.configBaseName(),
                    "editor.wizard.connType.driverManagerRadio"));
        mJNDIRadio
            = new JRadioButton(
                HibernateResourceUtil.getInstance().getMessage(
                    ResourceKeys.configBaseName(),
                    "editor.wizard.connType.jndiRadio"));

        // Set the default selection based on the document's properties.
        if (mDocument.getORMPropertyValue(HibConfigDoc.CONNECTION_DATASOURCE_PROP)
            != null)
        {
            // A datasource property written with or without the "hibernate." prefix selects JNDI.
            // getORMPropertyValue returns null when there is no such tag.
            mJNDIRadio.setSelected(true);
        }
        else
        {
            mJDBCDriverRadio.setSelected(true);
        }

        // Set up the two radio buttons as a group so only one is chosen.
        ButtonGroup bg = new ButtonGroup();
        // Exactly one button is already selected before grouping, so the group starts with a
        // single choice.
        bg.add(mJDBCDriverRadio);
        bg.add(mJNDIRadio);
    }
}
