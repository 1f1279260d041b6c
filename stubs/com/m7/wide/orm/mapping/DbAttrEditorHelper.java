// Stand-in for the host IDE framework: database lookups for an attribute editor of a column.
package com.m7.wide.orm.mapping;

import com.m7.wide.database.DatabaseTable;
import com.m7.wide.doceditor.DocEditorUtil;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;

import java.sql.SQLException;
import java.util.Collection;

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

   public DatabaseTable getTable() throws SQLException {
      throw new UnsupportedOperationException("J20");
   }

   public Collection getColumnNames() {
      throw new UnsupportedOperationException("J20");
   }

   public AttributeValue selectColumn() {
      throw new UnsupportedOperationException("J20");
   }

   public void navigate(String schema, String tableName, String columnName) {
      throw new UnsupportedOperationException("J20");
   }

   private DbTableElem getTableElem() {
      DocumentElement elem = mAttrEditor.getElement();
      if (!(elem instanceof DbTableElem))
         elem = DocEditorUtil.getTagParent(elem, DbTableElem.class);
      return (DbTableElem)elem;
   }
}
