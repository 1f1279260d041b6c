/*
 * Shows a read-only summary of a Hibernate session factory's connection settings in the tag
 * editor, and lets the user change them through a wizard. Every value shown is an ORM property
 * read from the enclosing HibConfigDoc. isJDBC uses the driver class and datasource properties to
 * choose between JDBC rows and JNDI datasource rows, and to decide whether a c3p0 pool panel is
 * added. The panels hold only labels, so edits go through the action listed first by getActions,
 * which runs ConnectionPropsWizard and passes the resulting document fragment to tag editor
 * listeners.
 */
package com.m7.wide.hibernate.config;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.WizardDialog;
import com.m7.wide.doceditor.ImageCache;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.jstudio.tags.AttrEditorGroupPanel;
import com.m7.wide.jstudio.tags.DefaultTagEditor;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.TagEditInfo;
import com.m7.wide.tagedit.TagEditorEvent;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Expects its element to be a TagElem whose document is a HibConfigDoc, because the casts below
 * throw ClassCastException for anything else.
 */
public class SessionFactoryTagEditor extends DefaultTagEditor
{
    public SessionFactoryTagEditor (DocumentElement elem, TagEditInfo editInfo)
    {
        super (elem, editInfo);
    }

    protected boolean isPanelTagDependent()
    {
        return true;
    }

    /**
     * The attrType argument is not consulted: the connection panel is always at index 0, and the
     * pool panel follows only in JDBC mode, so the array has length 1 or 2.
     */
    protected AttrEditorGroupPanel[] createCustomAttrPanels (String attrType)
    {
        AttrEditorGroupPanel connPanel = getConnectionPanel();
        AttrEditorGroupPanel poolPanel = isJDBC() ? getPoolPanel() : null;

        if (poolPanel != null) {
            return new AttrEditorGroupPanel[] {connPanel, poolPanel};
        }
        else {
            return new AttrEditorGroupPanel[] {connPanel};
        }
    }

    public List getActions()
    {
        // The edit action goes before the inherited actions, so it is listed first; its label
        // comes from the configuration resource bundle and its icon from the database module's
        // image resources.
        String readableCmd = HibernateResourceUtil.getInstance().getMessage(
                                  ResourceKeys.configBaseName(),
                                  "editor.editConnection");
        Image image = ImageCache.getImage (null, "conn.gif", com.m7.wide.database.resources.ResourceKeys.baseClass());
        Action editAction = new AbstractAction (readableCmd, new ImageIcon(image)) {
            public void actionPerformed (ActionEvent e) {
                // Each activation builds a new wizard from the tag as it is at that moment.
                editTag();
            }
        };
        List actions = new ArrayList();
        actions.add (editAction);
        actions.addAll (super.getActions());
        return actions;
    }

    /**
     * JDBC mode is chosen when a driver class is set or when no datasource is set, so only a
     * datasource without a driver class selects JNDI mode; both null gives true, and both set also
     * gives true because the driver class wins.
     */
    private boolean isJDBC()
    {
        HibConfigDoc document = (HibConfigDoc) getElement().getDocument();
        String driverClass = document.getORMPropertyValue (
            "hibernate.connection.driver_class");
        String dataSource = document.getORMPropertyValue (
            "hibernate.connection.datasource");
        return driverClass != null || dataSource == null;
    }

    private AttrEditorGroupPanel getConnectionPanel()
    {
        HibConfigDoc document = (HibConfigDoc) getElement().getDocument();

        String title = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                      "editor.connectionGroupLabel");
        AttrEditorGroupPanel panel = new AttrEditorGroupPanel (title,
                                                               null,
                                                               false,
                                                               false,
                                                               isFormEditing(),
                                                               isModal(),
                                                               null);
        // Each row is added as a label followed by its value, so the add order below is what pairs
        // them; an unset property gives a value label with null text, not a skipped row.
        GridPanel grid = new GridPanel (2);
        String dialect = document.getORMPropertyValue ("hibernate.dialect");
        // The raw dialect value is replaced by its display name when getPossibleDialects maps it;
        // otherwise the raw value is shown, or null when the property is absent.
        String dialectDisplayName = (String)document.getPossibleDialects().get(dialect);
        if (dialectDisplayName != null) {
            dialect = dialectDisplayName;
        }
        grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                             "editor.dialectLabel")));
        grid.add (new JLabel (dialect));
        
        // This is the same test createCustomAttrPanels uses, so the rows shown here agree with
        // whether the pool panel appears.
        if (isJDBC()) {
            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.driverClassLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.connection.driver_class")));

            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.urlLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.connection.url")));

            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.userLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.connection.username")));

            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.passwordLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.connection.password")));
        }
        else {
            // JNDI mode shows five rows: datasource name, JNDI URL, JNDI class, transaction
            // factory class and transaction manager lookup class.
            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.wizard.jndi.datasourceLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.connection.datasource")));

            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.wizard.jndi.urlLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.jndi.url")));

            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.wizard.jndi.classLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.jndi.class")));

            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.wizard.jndi.transactionFactoryLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.transaction.factory_class")));

            grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.wizard.jndi.transactionLookupLabel")));
            grid.add (new JLabel (document.getORMPropertyValue ("hibernate.transaction.manager_lookup_class")));
        }
        panel.addComponent (grid);
        return panel;
    }

    /**
     * Reads all five c3p0 properties up front; this method is only called in JDBC mode.
     */
    private AttrEditorGroupPanel getPoolPanel()
    {
        HibConfigDoc document = (HibConfigDoc) getElement().getDocument();
        String minSize = document.getORMPropertyValue ("hibernate.c3p0.min_size");
        String maxSize = document.getORMPropertyValue ("hibernate.c3p0.max_size");
        String maxStmts = document.getORMPropertyValue ("hibernate.c3p0.max_statements");
        String timeout = document.getORMPropertyValue ("hibernate.c3p0.timeout");
        String idleTestPeriod = document.getORMPropertyValue ("hibernate.c3p0.idle_test_period");

        String title = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                      "editor.poolGroupLabel");
        AttrEditorGroupPanel panel = new AttrEditorGroupPanel (title,
                                                               null,
                                                               false,
                                                               false,
                                                               isFormEditing(),
                                                               isModal(),
                                                               null);
        GridPanel grid = new GridPanel (2);
        // With none of the five set, a single message is added with a second argument of 2 in
        // place of label/value pairs, so a config without any c3p0 keys shows only that message.
        if (minSize == null && maxSize == null && maxStmts == null &&
            timeout == null && idleTestPeriod == null) {
            grid.add (new JLabel( HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                 "editor.wizard.pool.noProps")), 2);
        }
        else {
            // Otherwise only the properties that are set get a row, in fixed order, so a config
            // with just max_size shows one row.
            if (minSize != null) {
                grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                     "editor.wizard.pool.minSizeLabel")));
                grid.add (new JLabel (minSize));
            }
            if (maxSize != null) {
                grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                     "editor.wizard.pool.maxSizeLabel")));
                grid.add (new JLabel (maxSize));
            }
            if (maxStmts != null) {
                grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                     "editor.wizard.pool.maxStmtsLabel")));
                grid.add (new JLabel (maxStmts));
            }
            if (timeout != null) {
                grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                     "editor.wizard.pool.timeoutLabel")));
                // The raw string gets a seconds suffix without being parsed or checked, so 300
                // displays as "300 (seconds)"; the idle test period below is shown the same way.
                grid.add (new JLabel (timeout + " (seconds)"));
            }
            if (idleTestPeriod != null) {
                grid.add (new JLabel (HibernateResourceUtil.getInstance().getMessage(ResourceKeys.configBaseName(),
                                                                                     "editor.wizard.pool.idleTestLabel")));
                grid.add (new JLabel (idleTestPeriod + " (seconds)"));
            }
        }
        
        panel.addComponent (grid);

        return panel;
    }
    
    /**
     * If interact returns false, the tag is left untouched and nothing is fired; on completion,
     * the wizard's fragment is sent to listeners in one TagEditorEvent with this editor as its
     * source.
     */
    private void editTag()
    {
        TagElem tag = (TagElem) getElement(); 
        ConnectionPropsWizard wizard = new ConnectionPropsWizard (tag);
        if (!WizardDialog.interact (wizard)) {
            return;
        }
        // Checked only when assertions are enabled: the tag must still report isAdopted after the
        // wizard has run.
        assert tag.isAdopted();
        TagEditorEvent event = new TagEditorEvent (this);
        event.setDocFragment (wizard.getFragment());
        fireTagEditorEvent (event);
    }
}
