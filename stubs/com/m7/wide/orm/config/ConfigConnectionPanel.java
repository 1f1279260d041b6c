// Stand-in for the host IDE framework: Swing panel for the JDBC connection of an ORM config.
package com.m7.wide.orm.config;

import com.m7.swing.GridPanel;
import com.m7.wide.database.ConnectionInfo;
import com.m7.wide.database.ConnectionInfoMgr;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

// Choosing a named connection fills the fields; they start from the document's properties.
public class ConfigConnectionPanel extends JPanel
{
   private ORMConfigDoc mDoc;
   private ConfigConnectionInfoPropNames mPropNames;
   private JComboBox mConnCombo;
   private JTextField mDriverField, mUrlField, mUserField, mPasswordField, mSchemaField;

   public ConfigConnectionPanel(ORMConfigDoc doc, ConfigConnectionInfoPropNames propNames) {
      super(new BorderLayout());
      mDoc = doc;
      mPropNames = propNames;
      createControls();
      GridPanel grid = new GridPanel(3);
      layoutControls(grid);
      add(grid, BorderLayout.NORTH);
   }

   protected void createControls() {
      mDriverField = new JTextField(mDoc.getORMPropertyValue(mPropNames.getDriverClassProp()), 30);
      String url = mDoc.getORMPropertyValue(mPropNames.getUrlProp());
      mUrlField = new JTextField(url, 30);
      mUserField = new JTextField(mDoc.getORMPropertyValue(mPropNames.getUserNameProp()), 30);
      mPasswordField = new JPasswordField(mDoc.getORMPropertyValue(mPropNames.getPasswordProp()), 30);
      mSchemaField = new JTextField(mDoc.getORMPropertyValue(mPropNames.getSchemaProp()), 30);
      mConnCombo = new JComboBox(ConnectionInfoMgr.getConnectionNames().toArray());
      mConnCombo.setSelectedItem(ConnectionInfoMgr.getConnectionInfoByUrl(url));
      mConnCombo.addActionListener(e -> {
         if (mConnCombo.getSelectedItem() != null)
            setConnectionInfo(ConnectionInfoMgr.getConnectionInfo((String)mConnCombo.getSelectedItem()));
      });
   }

   protected void layoutControls(GridPanel grid) {
      addRow(grid, "Connection:", mConnCombo);
      addRow(grid, "Driver class:", mDriverField);
      addRow(grid, "URL:", mUrlField);
      addRow(grid, "User name:", mUserField);
      addRow(grid, "Password:", mPasswordField);
      addRow(grid, "Schema:", mSchemaField);
   }

   protected void setConnectionInfo(ConnectionInfo connInfo) {
      mDriverField.setText(connInfo.getDriverClassName());
      mUrlField.setText(connInfo.getUrl());
      mUserField.setText(connInfo.getUserName());
      mPasswordField.setText(connInfo.getPassword());
      mSchemaField.setText(connInfo.getSchema());
   }

   public String getDriverClassName() {
      return text(mDriverField);
   }

   public String getUrl() {
      return text(mUrlField);
   }

   public String getUserName() {
      return text(mUserField);
   }

   public String getPassword() {
      return text(mPasswordField);
   }

   public String getSchema() {
      return text(mSchemaField);
   }

   private static void addRow(GridPanel grid, String label, JComponent field) {
      grid.add(new JLabel(label));
      grid.add(field, 2);
   }

   // An empty field gives null, so the property is removed.
   private static String text(JTextField field) {
      String s = field.getText().trim();
      return s.isEmpty() ? null : s;
   }
}
