/*
 * Wizard page that collects JDBC connection settings and the Hibernate dialect for a HibConfigDoc.
 * The page builds a JDBCDriverPanel only when createContents runs. That panel passes five
 * connection property names to ConfigConnectionPanel and adds a dialect combo of its own. When
 * connection info is set, the panel asks the database for its product name inside WideEnv's
 * runBusy and selects the dialect HibConfigDoc.dbToDialect maps it to. applyChanges later writes
 * the panel's values back as six hibernate properties.
 */
package com.m7.wide.hibernate.config;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.WizardPage;
import com.m7.wide.WideEnv;
import com.m7.wide.database.ConnectionInfo;
import com.m7.wide.database.ConnectionOpener;
import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseFactory;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ConfigConnectionPanel;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.JLabel;

/**
 * JDBC Driver settings page for configuration wizard.
 */
class JDBCDriverPage extends WizardPage
{
    /**
     * Source of the initial dialect and target of applyChanges. The inner panel reaches it through
     * the enclosing page instance.
     */
    private HibConfigDoc mDocument;
    private JDBCDriverPanel mJDBCDriverPanel;

    public JDBCDriverPage(HibConfigDoc document)
    {
        mDocument = document;

        setTitle(HibernateResourceUtil.getInstance().
                 getMessage(ResourceKeys.configBaseName(),
                            "editor.wizard.driver.title"));
        setDescription(HibernateResourceUtil.getInstance().
                       getMessage(ResourceKeys.configBaseName(),
                                  "editor.wizard.driver.desc"));
    }

    /**
     * Writes all six connection properties from the panel, so createContents must have run first
     * or mJDBCDriverPanel is still null.
     */
    public void applyChanges()
    {
        mDocument.setORMPropertyValue("hibernate.dialect",
                                      mJDBCDriverPanel.getDialect());
        mDocument.setORMPropertyValue("hibernate.connection.driver_class",
                                      mJDBCDriverPanel.getDriverClassName());
        mDocument.setORMPropertyValue("hibernate.connection.url",
                                      mJDBCDriverPanel.getUrl());
        mDocument.setORMPropertyValue("hibernate.connection.username",
                                      mJDBCDriverPanel.getUserName());
        mDocument.setORMPropertyValue("hibernate.connection.password",
                                      mJDBCDriverPanel.getPassword());
        mDocument.setORMPropertyValue("hibernate.default_schema",
                                      mJDBCDriverPanel.getSchema());
    }

    protected void createContents()
    {
        setLayout(new BorderLayout());
        setBorder(EMPTY_BORDER);

        mJDBCDriverPanel = new JDBCDriverPanel();
        add(mJDBCDriverPanel, BorderLayout.NORTH);
    }

    /**
     * Connection URL, driver, user, password and schema are handled by ConfigConnectionPanel
     * through the names given to super. The dialect is kept out of that set and managed only by
     * this subclass.
     */
    private class JDBCDriverPanel extends ConfigConnectionPanel
    {
        private DialectComboBox mDialectCombo;

        public JDBCDriverPanel()
        {
            super(mDocument, new ConfigConnectionInfoPropNames(
                  "hibernate.connection.url",
                  "hibernate.connection.driver_class",
                  "hibernate.connection.username",
                  "hibernate.connection.password",
                  "hibernate.default_schema"));
        }

        /**
         * Dereferences mDialectCombo, which is only assigned in createControls.
         */
        public String getDialect()
        {
            return mDialectCombo.getSelectedDialect();
        }

        protected void createControls()
        {
            // Assigns mDialectCombo, which layoutControls and getDialect dereference, and only
            // then lets the base class build its own controls.
            mDialectCombo = new DialectComboBox(mDocument);
            mDialectCombo.setSelectedDialect(
                    mDocument.getORMPropertyValue("hibernate.dialect"));
            super.createControls();
        }

        protected void layoutControls(GridPanel grid)
        {
            // Adding the dialect label and combo before calling super puts the dialect row above
            // the inherited connection rows.
            grid.add(new JLabel(HibernateResourceUtil.getInstance().
                                getMessage(ResourceKeys.configBaseName(),
                                           "editor.dialectLabel")));
            grid.add(mDialectCombo, 2);
            super.layoutControls(grid);
        }

        protected void setConnectionInfo(final ConnectionInfo connInfo)
        {
            // The base class records the new connection info first; only then is the database
            // asked for its product name.
            super.setConnectionInfo(connInfo);
            WideEnv.getEnv().runBusy(new Runnable()
            {
                public void run()
                {
                    // Stays null when opening the connection or reading the product name throws
                    // SQLException. dbToDialect is still called with that null, so the combo is
                    // updated in either case.
                    String dbName = null;
                    try
                    {
                        ConnectionOpener connOpener =
                                new ConnectionOpener(connInfo);
                        Database db = DatabaseFactory.create(connOpener, null);
                        dbName = db.getDatabaseProductName();
                    }
                    catch (SQLException ignore)
                    {}
                    String dialect = HibConfigDoc.dbToDialect(dbName,
                                                              mDocument.getWebApp());
                    mDialectCombo.setSelectedDialect(dialect);
                }
            });
        }
    }
}
