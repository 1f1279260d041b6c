/*
 * Wizard page for the five hibernate.c3p0 pool properties of a HibConfigDoc. createContents builds
 * one text field per property from the document's current values. It then asks the owning
 * ConnectionPropsWizard to lay out each field with its label. applyChanges copies the field texts
 * back into the document. The fields stay null until createContents runs, so applyChanges depends
 * on that order.
 */
package com.m7.wide.hibernate.config;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.StringUtil;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Pool settings page for configuration wizard.
 */
class PoolPage extends WizardPage
{
    /**
     * Read in createControls and written in applyChanges.
     */
    private HibConfigDoc mDocument;
    private JTextField mMaxSizeField;
    private JTextField mMinSizeField;
    private JTextField mMaxStmtsField;
    private JTextField mTimeoutField;
    private JTextField mIdleTestField;

    public PoolPage(HibConfigDoc document)
    {
        mDocument = document;

        setTitle(HibernateResourceUtil.getInstance().
                 getMessage(ResourceKeys.configBaseName(),
                            "editor.wizard.pool.title"));
        setDescription(HibernateResourceUtil.getInstance().
                       getMessage(ResourceKeys.configBaseName(),
                                  "editor.wizard.pool.desc"));
    }

    /**
     * No parsing happens here; each value reaches the document as the field's text after
     * StringUtil.nullIfEmpty. The write order differs from the creation order in createControls,
     * which is harmless because every field maps to its own property.
     */
    public void applyChanges()
    {
        mDocument.setORMPropertyValue("hibernate.c3p0.min_size",
                                      StringUtil.nullIfEmpty(mMinSizeField.getText()));
        mDocument.setORMPropertyValue("hibernate.c3p0.max_size",
                                      StringUtil.nullIfEmpty(mMaxSizeField.getText()));
        mDocument.setORMPropertyValue("hibernate.c3p0.max_statements",
                                      StringUtil.nullIfEmpty(mMaxStmtsField.getText()));
        mDocument.setORMPropertyValue("hibernate.c3p0.timeout",
                                      StringUtil.nullIfEmpty(mTimeoutField.getText()));
        mDocument.setORMPropertyValue("hibernate.c3p0.idle_test_period",
                                      StringUtil.nullIfEmpty(mIdleTestField.getText()));
    }

    protected void createContents()
    {
        setLayout(new BorderLayout());
        setBorder(EMPTY_BORDER);

        // Must come before the layout calls, which receive these fields.
        createControls();
        // Requires this page to be hosted by a ConnectionPropsWizard; otherwise the cast throws
        // ClassCastException.
        ConnectionPropsWizard wizard = (ConnectionPropsWizard) getWizard();

        GridPanel grid = new GridPanel(2);
        // Rows follow the same order as applyChanges, with min size first.
        wizard.layoutPropertyField(grid, "hibernate.c3p0.min_size",
                                   mMinSizeField,
                                   "editor.wizard.pool.minSizeLabel");
        wizard.layoutPropertyField(grid, "hibernate.c3p0.max_size",
                                   mMaxSizeField,
                                   "editor.wizard.pool.maxSizeLabel");
        wizard.layoutPropertyField(grid, "hibernate.c3p0.max_statements",
                                   mMaxStmtsField,
                                   "editor.wizard.pool.maxStmtsLabel");
        wizard.layoutPropertyField(grid, "hibernate.c3p0.timeout",
                                   mTimeoutField,
                                   "editor.wizard.pool.timeoutLabel");
        wizard.layoutPropertyField(grid, "hibernate.c3p0.idle_test_period",
                                   mIdleTestField,
                                   "editor.wizard.pool.idleTestLabel");

        add(grid, BorderLayout.NORTH);
    }

    private void createControls()
    {
        // Each field starts with the document's current value. JTextField.setText with null leaves
        // the field empty.
        mMaxSizeField = new JTextField();
        mMaxSizeField.setText(mDocument.
                getORMPropertyValue("hibernate.c3p0.max_size"));

        mMinSizeField = new JTextField();
        mMinSizeField.setText(mDocument.
                getORMPropertyValue("hibernate.c3p0.min_size"));

        mMaxStmtsField= new JTextField();
        mMaxStmtsField.setText(mDocument.
                getORMPropertyValue("hibernate.c3p0.max_statements"));

        mTimeoutField = new JTextField();
        mTimeoutField.setText(mDocument.
                getORMPropertyValue("hibernate.c3p0.timeout"));

        mIdleTestField= new JTextField();
        mIdleTestField.setText(mDocument.
                getORMPropertyValue("hibernate.c3p0.idle_test_period"));
    }
}
