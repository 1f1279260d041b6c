package com.m7.wide.hibernate.importschema;

import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.hibernate.mapping.HibernateTypes;
import com.m7.wide.orm.importschema.ORMGenColumn;
import com.m7.wide.orm.importschema.ORMGenCustomizer;

import java.sql.SQLException;

/**
 * Hibernate-specific column used in mapping generation.
 * 
 */
public class HibORMGenColumn extends ORMGenColumn {
    public HibORMGenColumn(DatabaseColumn dbColumn, ORMGenCustomizer customizer) {
        super(dbColumn, customizer);
    }

    public String getPropertyJavaType() throws SQLException {
        DatabaseColumn dbCol = getDbColumn();
        // The Hibernate type the mapping gets: the customized one, else the one of the column.
        String type = getPropertyType();

        if (type == null) {
            // A column with no Hibernate type takes its own Java type.
            return dbCol.getJavaType();
        } else {
            /*
             * If the column can be null or is a primary key, use the wrapper
             * class instead of the primitive.
             */
            boolean useWrapper = dbCol.isNullable() || dbCol.isPrimaryKey();
            return HibernateTypes.toJavaType(type, useWrapper);
        }
    }
}
