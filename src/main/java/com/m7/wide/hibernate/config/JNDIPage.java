/*
 * Wizard page that edits the dialect and the JNDI data-source and transaction settings of a
 * HibConfigDoc. createContents first calls createControls, which fills each control from the
 * document's current property value. It then lays the controls out in a grid through the owning
 * ConnectionPropsWizard, which also supplies the allowed values for the transaction manager lookup
 * class. applyChanges writes six properties back to the document, so it needs createContents to
 * have run first.
 */
package com.m7.wide.hibernate.config;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.StringUtil;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.orm.config.ConfigPropInfo;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * JNDI settings page for configuration wizard.
 */
class JNDIPage extends WizardPage
{
    /**
     * Supplies initial values in createControls and receives the edited values in applyChanges.
     */
    private HibConfigDoc mDocument;
    private DialectComboBox mDialectCombo;
    private JTextField mDataSourceField;
    private JTextField mJNDIUrlField;
    private JTextField mJNDIClassField;
    private JTextField mTransactionFactoryField;
    /**
     * Its items are only the values listed by the wizard's prop info for the manager lookup class.
     */
    private JComboBox mTransactionManagerCombo;

    public JNDIPage(HibConfigDoc document)
    {
        mDocument = document;

        setTitle(HibernateResourceUtil.getInstance().
                 getMessage(ResourceKeys.configBaseName(),
                            "editor.wizard.jndi.title"));
        setDescription(HibernateResourceUtil.getInstance().
                       getMessage(ResourceKeys.configBaseName(),
                                  "editor.wizard.jndi.desc"));
    }

    /**
     * Every control is dereferenced here, so a call before createContents throws
     * NullPointerException. Text fields pass through StringUtil.nullIfEmpty, while the dialect and
     * the lookup class are written exactly as their controls report them.
     */
    public void applyChanges()
    {
        mDocument.setORMPropertyValue("hibernate.dialect",
                                      mDialectCombo.getSelectedDialect());
        mDocument.setORMPropertyValue("hibernate.connection.datasource",
                                      StringUtil.nullIfEmpty(mDataSourceField.getText()));
        mDocument.setORMPropertyValue("hibernate.jndi.url",
                                      StringUtil.nullIfEmpty(mJNDIUrlField.getText()));
        mDocument.setORMPropertyValue("hibernate.jndi.class",
                                      StringUtil.nullIfEmpty(mJNDIClassField.getText()));
        mDocument.setORMPropertyValue("hibernate.transaction.factory_class",
                                      StringUtil.nullIfEmpty(mTransactionFactoryField.
                                                  getText()));
        // The cast assumes the enumeration's items are Strings. getSelectedItem yields null when
        // the combo has no selection.
        mDocument.setORMPropertyValue("hibernate.transaction.manager_lookup_class",
                                      (String) mTransactionManagerCombo.
                                              getSelectedItem());
    }

    protected void createContents()
    {
        setLayout(new BorderLayout());
        setBorder(EMPTY_BORDER);

        // The controls must exist before the grid and the wizard's layout calls refer to them.
        createControls();

        // The cast throws ClassCastException unless this page belongs to a ConnectionPropsWizard;
        // createControls makes the same assumption.
        ConnectionPropsWizard wizard = (ConnectionPropsWizard) getWizard();

        GridPanel grid = new GridPanel(2);

        // The dialect row is added directly as a label and the combo. The remaining rows go
        // through the wizard's layoutPropertyField with a message key for each label.
        grid.add(new JLabel(HibernateResourceUtil.getInstance().
                 getMessage(ResourceKeys.configBaseName(),
                            "editor.dialectLabel")));
        grid.add(mDialectCombo);

        wizard.layoutPropertyField(grid, "hibernate.connection.datasource",
                                   mDataSourceField,
                                   "editor.wizard.jndi.datasourceLabel");
        wizard.layoutPropertyField(grid, "hibernate.jndi.url",
                                   mJNDIUrlField,
                                   "editor.wizard.jndi.urlLabel");
        wizard.layoutPropertyField(grid, "hibernate.jndi.class",
                                   mJNDIClassField,
                                   "editor.wizard.jndi.classLabel");
        wizard.layoutPropertyField(grid, "hibernate.transaction.factory_class",
                                   mTransactionFactoryField,
                                   "editor.wizard.jndi.transactionFactoryLabel");
        wizard.layoutPropertyField(grid, "hibernate.transaction.manager_lookup_class",
                                   mTransactionManagerCombo,
                                   "editor.wizard.jndi.transactionLookupLabel");

        add(grid, BorderLayout.NORTH);
    }

    private void createControls()
    {
        ConnectionPropsWizard wizard = (ConnectionPropsWizard) getWizard();

        mDialectCombo = new DialectComboBox(mDocument);
        mDialectCombo.setSelectedDialect(
                mDocument.getORMPropertyValue("hibernate.dialect"));

        mDataSourceField = new JTextField();
        mDataSourceField.setText(mDocument.
                getORMPropertyValue("hibernate.connection.datasource"));

        mJNDIUrlField = new JTextField();
        mJNDIUrlField.setText(mDocument.
                getORMPropertyValue("hibernate.jndi.url"));

        mJNDIClassField = new JTextField();
        mJNDIClassField.setText(mDocument.
                getORMPropertyValue("hibernate.jndi.class"));

        mTransactionFactoryField = new JTextField();
        String trFactory = mDocument.
                getORMPropertyValue("hibernate.transaction.factory_class");
        // With no factory class in the document, the field falls back to the name the hibernate
        // plugin qualifies from transaction.JTATransactionFactory. applyChanges then writes that
        // default back even if the user never edits the field.
        if (trFactory == null)
        {
            // The cast requires the plugin registered under this id to be a HibernatePlugin.
            HibernatePlugin hibPlugin = (HibernatePlugin)
                    mDocument.getWebApp().getPlugin("com.m7.webapp.plugin.hibernate");
            trFactory = hibPlugin.qualify("transaction.JTATransactionFactory");
        }
        mTransactionFactoryField.setText(trFactory);

        ConfigPropInfo pi = wizard.getPropInfo("hibernate.transaction.manager_lookup_class");
        // A JComboBox built from a non-empty array starts with its first item selected, and this
        // combo is not editable. A stored value absent from the list therefore leaves that first
        // item selected, and applyChanges would write it. A null stored value clears the selection
        // instead.
        mTransactionManagerCombo = new JComboBox(pi.getEnumeration().toArray());
        mTransactionManagerCombo.setSelectedItem(
                mDocument.getORMPropertyValue("hibernate.transaction.manager_lookup_class"));

    }
}
