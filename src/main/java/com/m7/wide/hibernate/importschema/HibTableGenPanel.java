/*
 * Adds checkboxes for the lazy, mutable, dynamic insert and dynamic update flags to the import
 * wizard's table panel and keeps them in step with the current table. initPanel builds the boxes,
 * then places them in a grid appended to the table mapping area. updateControls copies each flag
 * from the table into its box, and each box's action listener writes the user's choice back
 * through the matching setter. Listeners write nothing while the inherited updating flag is set.
 * Both directions cast the wizard's current table to HibORMGenTable.
 */
package com.m7.wide.hibernate.importschema;

import com.m7.swing.GridPanel;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.orm.importschema.ImportSchemaWizard;
import com.m7.wide.orm.importschema.TableGenPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class HibTableGenPanel extends TableGenPanel
{
    /**
     * Created in createControls and null until initPanel has run, so updateControls depends on
     * initPanel having been called first.
     */
    private JCheckBox mLazyCheckBox;
    private JCheckBox mDynamicInsertCheckBox;
    private JCheckBox mDynamicUpdateCheckBox;
    private JCheckBox mMutableCheckBox;

    public HibTableGenPanel(ImportSchemaWizard wizard)
    {
        super(wizard);
    }

    protected void initPanel()
    {
        // The superclass panel is built first, and the checkbox grid is then appended to it
        // through addTableMappingPanel.
        super.initPanel();
    
        // Builds the boxes and their listeners, which the add calls below need.
        createControls();
        GridPanel checkboxPanel = new GridPanel(4,10,0);
        checkboxPanel.add(mLazyCheckBox);
        checkboxPanel.add(mMutableCheckBox);
        checkboxPanel.add(mDynamicInsertCheckBox);
        checkboxPanel.add(mDynamicUpdateCheckBox);
        
        addTableMappingPanel(checkboxPanel);
    }
    
    protected void updateControls()
    {
        super.updateControls();
        // Assumes the wizard's table is a HibORMGenTable; any other table type throws
        // ClassCastException.
        HibORMGenTable table = (HibORMGenTable)getTable();
        // Shows the effective value from isLazy, including the default-fetch fallback, rather than
        // only the stored text.
        mLazyCheckBox.setSelected(table.isLazy());
        mDynamicInsertCheckBox.setSelected(table.isDynamicInsert());
        mDynamicUpdateCheckBox.setSelected(table.isDynamicUpdate());
        mMutableCheckBox.setSelected(table.isMutable());
    }

    private void createControls()
    {
        mLazyCheckBox = new JCheckBox(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(),"genWiz.tablePanel.lazy"));
        mLazyCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               // Skips the write while the panel is refreshing the boxes from the table.
               if (!isUpdatingControls())
               {
                   HibORMGenTable table = (HibORMGenTable) getTable();
                   // setLazy stores an explicit "true" or "false", so after a click the default
                   // fetch no longer decides laziness for this table.
                   table.setLazy(mLazyCheckBox.isSelected()); 
               }
            }
        });
        
        mDynamicInsertCheckBox = new JCheckBox(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(),"genWiz.tablePanel.dynamicInsert"));
        mDynamicInsertCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               if (!isUpdatingControls())
               {
                   HibORMGenTable table = (HibORMGenTable) getTable();
                    table.setDynamicInsert(mDynamicInsertCheckBox.isSelected()); 
               }
            }
        });
        
        mDynamicUpdateCheckBox = new JCheckBox(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(),"genWiz.tablePanel.dynamicUpdate"));
        mDynamicUpdateCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               if (!isUpdatingControls())
               {
                   HibORMGenTable table = (HibORMGenTable) getTable();
                    table.setDynamicUpdate(mDynamicUpdateCheckBox.isSelected()); 
               }
            }
        });
        
        mMutableCheckBox = new JCheckBox(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(),"genWiz.tablePanel.mutable"));
        mMutableCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               if (!isUpdatingControls())
               {
                   HibORMGenTable table = (HibORMGenTable) getTable();
                    table.setMutable(mMutableCheckBox.isSelected()); 
               }
            }
        });
        

    }

}
