// Stand-in for the host IDE framework: database lookups for an attribute editor of a column.
package com.m7.wide.orm.mapping;

import com.m7.wide.database.ConnectionInfo;
import com.m7.wide.database.ConnectionOpener;
import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.database.DatabaseFactory;
import com.m7.wide.database.DatabaseTable;
import com.m7.wide.dialog.MessageDialog;
import com.m7.wide.doceditor.DocEditorUtil;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.jstudio.util.ListDialog;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ORMConfigDoc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class DbAttrEditorHelper
{
   private DefaultAttrEditor mAttrEditor;
   private boolean mIsSilent;

   public DbAttrEditorHelper(DefaultAttrEditor attrEditor) {
      mAttrEditor = attrEditor;
   }

   public DefaultAttrEditor getAttrEditor() {
      return mAttrEditor;
   }

   // When silent, lookup failures are not shown to the user.
   public boolean isSilent() {
      return mIsSilent;
   }

   public void setSilent(boolean isSilent) {
      mIsSilent = isSilent;
   }

   // The table of the edited element itself or of its nearest table-naming ancestor.
   public String getTableName() {
      DbTableElem tableElem = getTableElem();
      return tableElem != null ? tableElem.getTableName(true) : null;
   }

   // The table's own schema, else the document's default schema.
   public String getSchema() {
      DbTableElem tableElem = getTableElem();
      String schema = tableElem != null ? tableElem.getSchema() : null;
      return schema != null ? schema : ((MappingDoc)mAttrEditor.getElement().getDocument()).getDefaultSchema();
   }

   // The table, its name matched in any case, in the database that the ORM configuration connects to (in its
   // default schema unless the mapping names one); null without a table name, a connection URL or such a table.
   public DatabaseTable getTable() throws SQLException {
      String name = getTableName();
      ORMConfigurator configurator = ORMPlugin.getORMConfigurator(mAttrEditor.getElement().getDocument().getWebApp());
      ORMConfigDoc config = configurator != null ? configurator.getConfigDoc() : null;
      ConfigConnectionInfoPropNames props = configurator != null ? configurator.getConnectionInfoPropNames() : null;
      String url = config != null && props != null ? config.getORMPropertyValue(props.getUrlProp()) : null;
      if (name == null || url == null)
         return null;
      Database db = DatabaseFactory.create(new ConnectionOpener(new ConnectionInfo(null, url,
         config.getORMPropertyValue(props.getDriverClassProp()), config.getORMPropertyValue(props.getUserNameProp()),
         config.getORMPropertyValue(props.getPasswordProp()), null)), null);
      String schema = getSchema() != null ? getSchema() : config.getORMPropertyValue(props.getSchemaProp());
      return db.findTable(schema, name);
   }

   // The table's column names in its order; null without a table or when the database fails (shown unless silent).
   public Collection getColumnNames() {
      try {
         DatabaseTable table = getTable();
         if (table == null)
            return null;
         List names = new ArrayList();
         for (Iterator it = table.getColumns().iterator(); it.hasNext();)
            names.add(((DatabaseColumn)it.next()).getName());
         return names;
      }
      catch (SQLException ex) {
         if (!mIsSilent)
            MessageDialog.showError(ex.getMessage());
         return null;
      }
   }

   // The column the user chose among the table's, null when cancelled or there is none.
   public AttributeValue selectColumn() {
      Collection names = getColumnNames();
      AttributeValue value = mAttrEditor.getValue();
      Object chosen = names != null ? ListDialog.choose(names, value != null ? value.getString() : null, getTableName()) : null;
      return chosen != null ? new AttributeValue((String)chosen) : null;
   }

   // The stand-in has no database explorer to show the column in; it names the column in a message.
   public void navigate(String schema, String tableName, String columnName) {
      JOptionPane.showMessageDialog(null, (schema != null ? schema + "." : "") + tableName + "." + columnName);
   }

   private DbTableElem getTableElem() {
      DocumentElement elem = mAttrEditor.getElement();
      if (!(elem instanceof DbTableElem))
         elem = DocEditorUtil.getTagParent(elem, DbTableElem.class);
      return (DbTableElem)elem;
   }
}
