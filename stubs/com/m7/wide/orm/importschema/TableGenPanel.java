// Stand-in for the host IDE framework: the Swing panel with the mapping settings of one table:
// class name, id generator, the kind and type of each column, and the cascade of the associations.
package com.m7.wide.orm.importschema;

import com.m7.swing.GridPanel;
import com.m7.util.ExceptionUtil;
import com.m7.util.SwingUtil;
import com.m7.wide.dialog.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class TableGenPanel extends JPanel
{
   private JPanel mTableMappingPanel;
   private ORMGenTable mTable;
   private List mColumns;
   private boolean mIsUpdatingControls;
   private final JTextField mClassField = new JTextField(20), mSequenceField = new JTextField(20);
   private final JComboBox mGeneratorCombo = new JComboBox(), mColumnCombo = new JComboBox(),
      mKindCombo = new JComboBox(), mTypeCombo = new JComboBox();
   private final JList mRoleList = new JList();

   public TableGenPanel(ImportSchemaWizard wizard) {
      super(new BorderLayout());
      initPanel();
   }

   protected void initPanel() {
      mTableMappingPanel = new JPanel();
      mTableMappingPanel.setLayout(new BoxLayout(mTableMappingPanel, BoxLayout.Y_AXIS));
      GridPanel grid = new GridPanel(2);
      String[] labels = {"Class name:", "Id generator:", "Sequence:", "Column:", "Mapped as:", "Type:"};
      JComponent[] fields = {mClassField, mGeneratorCombo, mSequenceField, mColumnCombo, mKindCombo, mTypeCombo};
      for (int i = 0; i < labels.length; i++) {
         grid.add(new JLabel(labels[i]));
         grid.add(fields[i]);
      }
      JButton cascade = new JButton("Cascade...");
      JScrollPane roles = new JScrollPane(mRoleList);
      roles.setMinimumSize(new Dimension(250, 60));
      roles.setPreferredSize(roles.getMinimumSize());
      grid.add(new JLabel("Associations:"));
      grid.add(roles);
      grid.add(new JLabel());
      grid.add(cascade);
      mTableMappingPanel.add(grid);
      add(mTableMappingPanel, BorderLayout.NORTH);
      mTypeCombo.setEditable(true);

      SwingUtil.addTextFieldListener(mClassField, text -> {
         if (!mIsUpdatingControls)
            mTable.setClassName(text);
      });
      SwingUtil.addTextFieldListener(mSequenceField, text -> {
         if (!mIsUpdatingControls)
            mTable.setSequence(text);
      });
      mGeneratorCombo.addActionListener(e -> {
         if (!mIsUpdatingControls) {
            mTable.setIdGenerator((String)mGeneratorCombo.getSelectedItem());
            refresh();
         }
      });
      mColumnCombo.addActionListener(e -> refresh());
      mKindCombo.addActionListener(e -> {
         if (!mIsUpdatingControls) {
            column().setMappingKind((String)mKindCombo.getSelectedItem());
            refresh();
         }
      });
      mTypeCombo.addActionListener(e -> {
         if (!mIsUpdatingControls)
            column().setPropertyType((String)mTypeCombo.getSelectedItem());
      });
      cascade.addActionListener(e -> {
         AssociationRole role = (AssociationRole)mRoleList.getSelectedValue();
         if (role != null && mTable.getCustomizer().editCascade(role))
            refresh();
      });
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

   protected void updateControls() {
      ORMGenCustomizer customizer = mTable.getCustomizer();
      mClassField.setText(mTable.getClassName());
      mGeneratorCombo.setModel(new DefaultComboBoxModel(customizer.getAllIdGenerators().toArray()));
      mKindCombo.setModel(new DefaultComboBoxModel(customizer.getAllMappingKinds()));
      mTypeCombo.setModel(new DefaultComboBoxModel(customizer.getAllPropertyTypes()));
      DefaultComboBoxModel columnNames = new DefaultComboBoxModel();
      try {
         mColumns = mTable.getColumns();
         for (Object column : mColumns)
            columnNames.addElement(((ORMGenColumn)column).getDbColumn().getName());
      }
      catch (SQLException ex) {
         MessageDialog.showError(ExceptionUtil.getExceptionMessage(ex));
      }
      mColumnCombo.setModel(columnNames);
      refresh();
   }

   private ORMGenColumn column() {
      return (ORMGenColumn)mColumns.get(mColumnCombo.getSelectedIndex());
   }

   // Shows the generator, the chosen column's settings and the associations of the table.
   private void refresh() {
      boolean isUpdating = mIsUpdatingControls;
      mIsUpdatingControls = true;
      try {
         String generator = mTable.getIdGenerator();
         mGeneratorCombo.setSelectedItem(generator);
         mSequenceField.setEnabled(mTable.getCustomizer().getSequenceIdGenerators().contains(generator));
         mSequenceField.setText(mTable.getSequence());
         if (mColumnCombo.getSelectedIndex() >= 0) {
            mKindCombo.setSelectedItem(column().getMappingKind());
            mTypeCombo.setSelectedItem(column().getPropertyType());
         }
         mRoleList.setListData(mTable.getAssociationRoles().toArray());
      }
      catch (SQLException ex) {
         MessageDialog.showError(ExceptionUtil.getExceptionMessage(ex));
      }
      finally {
         mIsUpdatingControls = isUpdating;
      }
   }
}
