/*
 * Edits an order-by attribute on a reference property, offering the columns of the referenced
 * entity's table. A DbAttrEditorHelper subclass supplies that table name, and the picker dialog,
 * the code-assist list and navigation all draw on this helper.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.dialog.MessageDialog;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.jstudio.util.MultiListDialog;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.orm.mapping.DbAttrEditorHelper;
import com.m7.wide.orm.mapping.EntityRefPropertyElem;
import com.m7.wide.orm.mapping.OrderByAttrEditor;
import com.m7.wide.orm.resources.ResourceKeys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HibOrderByAttrEditor extends OrderByAttrEditor
{
 /**
  * The table comes from the referenced entity, not the element itself, so the element must be an
  * EntityRefPropertyElem.
  */
 private DbAttrEditorHelper mDbHelper = new DbAttrEditorHelper(this)
 {
  public String getTableName()
  {
   return ((EntityRefPropertyElem)HibOrderByAttrEditor.this.getElement()).getRefEntityTableName();
  }
 };

 public HibOrderByAttrEditor(DocumentElement elem, TagAttribute ta)
 {
  super(elem, ta);
 }

 protected MultiListDialog createOrderByDialog()
 {
  String tableName = mDbHelper.getTableName();
  // Without a table an error is shown and no dialog is built; callers get null.
  if (tableName == null)
  {
   MessageDialog.showError(HibernateResourceUtil.getInstance().getMessage(
                            ResourceKeys.mappingBaseName(), "editor.noTable"));
   return null;
  }
  Collection columnNames = mDbHelper.getColumnNames();
  List items = new ArrayList();
  // A null column collection gives an empty item list; each column name becomes one item with
  // false as its flag.
  if (columnNames != null)
  {
   Iterator iter = columnNames.iterator();
   while(iter.hasNext())
    items.add(new OrderByAttrEditor.OrderByItem((String)iter.next(), false));
  }
  String description = HibernateResourceUtil.getInstance().getMessage(
                        com.m7.wide.hibernate.resources.ResourceKeys.mappingBaseName(),
                        "editor.orderByDlgDesc", tableName);
  return new MultiListDialog(items, null, description, 1, 2);
 }

 protected String getDescendingStr()
 {
  // Keyword used when an order-by item is marked descending.
  return "desc";
 }

 public Collection getCodeAssistEnum()
 {
  return mDbHelper.getColumnNames();
 }

 public boolean isNavigable()
 {
  return true;
 }

 public void navigateAttr()
 {
  // For now, just navigate the first column.
  OrderByAttrEditor.OrderByItem[] orderByItems = getOrderByItems();
  // With no items the inherited navigation runs; otherwise only the first item's column is opened,
  // in the helper's schema and table.
  if (orderByItems.length == 0)
   super.navigateAttr();
  else
   mDbHelper.navigate(mDbHelper.getSchema(), mDbHelper.getTableName(), orderByItems[0].mStr);
 }
}
