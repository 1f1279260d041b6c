// Stand-in for the host IDE framework: the Swing panel with the mapping settings of one table.
package com.m7.wide.orm.importschema;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class TableGenPanel extends JPanel
{
   private ImportSchemaWizard mWizard;
   private JPanel mTableMappingPanel;
   private ORMGenTable mTable;
   private boolean mIsUpdatingControls;

   public TableGenPanel(ImportSchemaWizard wizard) {
      super(new BorderLayout());
      mWizard = wizard;
      initPanel();
   }

   protected void initPanel() {
      mTableMappingPanel = new JPanel();
      mTableMappingPanel.setLayout(new BoxLayout(mTableMappingPanel, BoxLayout.Y_AXIS));
      add(mTableMappingPanel, BorderLayout.NORTH);
   }

   protected void addTableMappingPanel(JComponent panel) {
      mTableMappingPanel.add(panel);
   }

   public ORMGenTable getTable() {
      return mTable;
   }

   // Shows the settings of the table.
   public void setTable(ORMGenTable table) {
      mTable = table;
      mIsUpdatingControls = true;
      try {
         updateControls();
      }
      finally {
         mIsUpdatingControls = false;
      }
   }

   // True while the controls are being set from the table, so their listeners ignore the change.
   protected boolean isUpdatingControls() {
      return mIsUpdatingControls;
   }

   // The base panel has no controls of its own to update.
   protected void updateControls() {
   }
}
