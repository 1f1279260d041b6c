/*
 * Maps a database column's JDBC type, size and scale to a Hibernate type name for generated
 * mappings.
 */
package com.m7.wide.hibernate.importschema;

import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.database.SQLToJava;
import com.m7.wide.hibernate.mapping.HibernateTypes;

import java.sql.SQLException;
import java.sql.Types;

class SQLToHib
{

    public static String getHibernateType(DatabaseColumn column) throws SQLException
    {
        int sqlType = column.getSQLType();
        int colSize = column.getSize();
        int decimalDigits = column.getDecimalDigits();
        String colType;

        // Exact numerics are chosen by precision: with scale 0, size 1 gives boolean, any other
        // size under 10 gives integer and 10 or more gives long, while any nonzero scale gives
        // double; for example NUMERIC(10,0) gives long and NUMERIC(5,2) gives double.
        if (sqlType == Types.DECIMAL || sqlType == Types.NUMERIC)
        {
            if (decimalDigits == 0)
            {
                if (colSize == 1)
                {
                    colType = "boolean";
                } else if (colSize < 10)
                {
                    colType = "integer";
                } else
                {
                    colType = "long";
                }
            } else
            {
                colType = "double";
            }
        } else if (sqlType == Types.BINARY || sqlType == Types.VARBINARY
                || sqlType == Types.LONGVARBINARY)
        {
            colType = "binary";
        } else
        {
            // Other types go through the Java type mapping; an unknown SQL type falls back to
            // java.lang.Object before conversion to a Hibernate name.
            String jt = SQLToJava.sqlToJavaType(sqlType);
            if (jt == null)
            {
                jt = Object.class.getName();
            }
            colType = HibernateTypes.fromJavaType(jt);
        }
        return colType; 
    }
}
