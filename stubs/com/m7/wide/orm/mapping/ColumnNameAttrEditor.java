// Stand-in for the host IDE framework: attribute editor for a column name, backed by the database.
package com.m7.wide.orm.mapping;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;

public class ColumnNameAttrEditor extends DefaultAttrEditor
{
   private DbAttrEditorHelper mDbHelper = new DbAttrEditorHelper(this);

   public ColumnNameAttrEditor(DocumentElement elem, TagAttribute ta) {
      super(elem, ta);
   }

   public DbAttrEditorHelper getDbHelper() {
      return mDbHelper;
   }

   public boolean hasCustomEditor() {
      return true;
   }

   // A column of the table, chosen by the user.
   public AttributeValue customEdit() {
      return mDbHelper.selectColumn();
   }

   // Editing in a table cell, outside any tag editor.
   protected boolean isTableEditing() {
      return getTagEditor() == null;
   }
}
