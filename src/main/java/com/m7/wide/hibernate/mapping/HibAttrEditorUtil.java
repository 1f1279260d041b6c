/*
 * Builds a map of attribute values for a mapping tag (column name, not-null, length, unique) from
 * database column metadata, so an editor can fill a tag from the column it names. The helper-based
 * overload finds the table and column through the editor's DbAttrEditorHelper and hands the column
 * to the column-based overload, which fills only the attributes that the tag's definition
 * declares.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.database.DatabaseTable;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.TagDefinition;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.orm.mapping.DbAttrEditorHelper;
import com.m7.wide.tagedit.AttrEditor;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HibAttrEditorUtil
{
 public static Map getColumnAttributes(TagElem tag,
                                       DbAttrEditorHelper dbHelper)
 {
  AttrEditor ae = dbHelper.getAttrEditor();
  assert ae != null;
  // The column name is the attribute editor's current value; a null value yields an empty map
  // without touching the helper.
  AttributeValue colName = ae.getValue();
  if (colName != null)
  {
   DatabaseTable table = null;
   // The helper's silent flag is saved and restored in finally, so the silence used for this
   // lookup never outlasts it, even on an early return or an SQLException.
   boolean savedSilent = dbHelper.isSilent();
   try
   {
    dbHelper.setSilent(true);
    table = dbHelper.getTable();
    // A missing table, a missing column or an SQLException all end in an empty map, which callers
    // take as nothing to apply.
    if (table == null)
     return Collections.EMPTY_MAP;
    DatabaseColumn column = table.getColumn(colName.getString());
    if (column == null)
     return Collections.EMPTY_MAP;
    return getColumnAttributes(tag, column);
   }
   catch(SQLException ex)
   {
   }
   finally
   {
    dbHelper.setSilent(savedSilent);
   }
  }
  return Collections.EMPTY_MAP;
 }

 public static Map getColumnAttributes(TagElem tag, DatabaseColumn column)
 {
  TagDefinition td = tag.getTagDefinition();
  Map map = new HashMap(4);
  // On a "column" tag the column name lives in its "name" attribute; on any other tag it lives in
  // "column".
  String colNameAttr = (td.getName().equals("column")) ?
   HibEntityPropertyElem.NAME_ATTR : HibEntityPropertyElem.COLUMN_ATTR;
  if (td.getAttribute(colNameAttr) != null)                                    
   map.put(colNameAttr, new AttributeValue(column.getName()));
  // A null value is still put in the map, so a nullable column maps not-null to null rather than
  // "false"; likewise a size of 255 gives length "255", while a size of 0 gives null.
  if (td.getAttribute(HibEntityPropertyElem.NOT_NULL_ATTR) != null)
  {
   AttributeValue av = null;
   if (!column.isNullable())
    av = new AttributeValue("true");
   map.put(HibEntityPropertyElem.NOT_NULL_ATTR, av);
  }
  if (td.getAttribute(HibEntityPropertyElem.LENGTH_ATTR) != null)
  {
   AttributeValue av = null;
   int len = column.getSize();
   if (len > 0)
    av = new AttributeValue(String.valueOf(len));
   map.put(HibEntityPropertyElem.LENGTH_ATTR, av);
  }
  if (td.getAttribute(HibEntityPropertyElem.UNIQUE_ATTR) != null)
  {
   // If isUnique throws, only the unique entry is left out and the entries already put stay.
   try
   {
    AttributeValue av = null;
    if (column.isUnique())
     av = new AttributeValue("true");
    map.put(HibEntityPropertyElem.UNIQUE_ATTR, av);
   }
   catch(SQLException ex)
   {
   }
  }
  return map;
 }
}
