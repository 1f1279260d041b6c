// Stand-in for the host IDE framework: a mapping tag that names a database table.
package com.m7.wide.orm.mapping;

public interface DbTableElem
{
   String getTableName(boolean considerDefault);

   String getSchema();
}
