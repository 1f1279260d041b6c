/*
 * Extends the generic import-schema table model with Hibernate class-mapping settings. Each
 * setting is read and written as a string under a fixed key through the inherited customization
 * store. Boolean getters differ in how an unset key reads: mutability reads as true, laziness
 * falls back to the table's default fetch and the plugin's Hibernate version, and the dynamic
 * flags go through the inherited boolean lookup. The class also picks the column used for
 * optimistic versioning and offers Set as the only collection type.
 */
package com.m7.wide.hibernate.importschema;

import com.m7.wide.database.DatabaseTable;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.orm.importschema.ORMGenColumn;
import com.m7.wide.orm.importschema.ORMGenCustomizer;
import com.m7.wide.orm.importschema.ORMGenTable;

import java.sql.SQLException;
import java.util.List;

public class HibORMGenTable extends ORMGenTable
{
    /**
     * Keys under which each setting is stored in the customization store; a getter and its setter
     * must use the same key for a value to round-trip.
     */
    private static final String MUTABLE = "mutable";
    private static final String LAZY = "lazy";
    private static final String DYNAMIC_UPDATE = "dynamicUpdate";
    private static final String DYNAMIC_INSERT = "dynamicInsert";
    private static final String SELECT_BEFORE_UPDATE = "selectBeforeUpdate";
    private static final String PERSISTER = "persister";
    private static final String BATCH_SIZE = "batchSize";
    private static final String WHERE = "where";

    public HibORMGenTable(DatabaseTable table, ORMGenCustomizer customizer)
    {
        super(table, customizer);
    }

    public boolean isMutable()
    {
        // Only the exact string "false" makes the table immutable; an unset key or any other text
        // reads as true.
        return !("false".equals(customized(MUTABLE)));
    }

    public void setMutable(boolean mutable)
    {
        // The third argument, true, is the same value isMutable reports when nothing is stored.
        setCustomizedBoolean(MUTABLE, mutable, true);
    }

    /**
     * An unset value follows the table's default fetch. On Hibernate 3, lazy is the
     * default and only "eager" turns it off. On Hibernate 2, only "lazy" turns it on.
     */
    public boolean isLazy()
    {
        // Checked first so that an explicit stored choice in either branch overrides the default
        // fetch taken from the table.
        boolean isCustomized = customized(LAZY) != null;
        if (defaultLazy())
        {
            if (!isCustomized && "eager".equals(getDefaultFetch()))
            {
                return false;
            }
            // Example on Hibernate 3: unset with default fetch "join" gives true, and a stored
            // "false" gives false.
            return !"false".equals(customized(LAZY));
        }
        
        // On earlier versions an unset value is lazy only when the default fetch is "lazy";
        // otherwise the stored value is read as a boolean.
        if (!isCustomized && "lazy".equals(getDefaultFetch()))
        {
            return true;
        }
        return customizedBoolean(LAZY);
    }

    public void setLazy(boolean lazy)
    {
        // The value is always stored explicitly, even when it matches the default
        if (lazy == isLazy())
        {
            setCustomized(LAZY, null);
        }
         setCustomized(LAZY, lazy ? "true" : "false");
    }

    private boolean defaultLazy()
    {
        // The cast assumes the customizer's plugin is a HibernatePlugin; version 3.0 or later
        // sends isLazy down its lazy-by-default branch.
        return ((HibernatePlugin)getCustomizer().getPlugin()).getHibernateVersion() >= HibernatePlugin.HIBERNATE_3_0;
    }

    public boolean isDynamicUpdate()
    {
        return customizedBoolean(DYNAMIC_UPDATE);
    }
    
    public void setDynamicUpdate(boolean dynamicUpdate)
    {
        setCustomizedBoolean(DYNAMIC_UPDATE, dynamicUpdate, false);
    }
    
    public boolean isDynamicInsert()
    {
        return customizedBoolean(DYNAMIC_INSERT);
    }
    
    public void setDynamicInsert(boolean dynamicInsert)
    {
        setCustomizedBoolean(DYNAMIC_INSERT, dynamicInsert, false);
    }
    
    public boolean isSelectBeforeUpdate()
    {
        return customizedBoolean(SELECT_BEFORE_UPDATE);
    }
    
    public String getPersister()
    {
        return customized(PERSISTER);
    }
    
    public void setPersister(String persister)
    {
        setCustomized(PERSISTER, persister);
    }
    
    public String getBatchSize()
    {
        // Returned as the stored text with no parsing, so null means unset and a non-numeric value
        // passes through unchanged.
        return customized(BATCH_SIZE);
    }
    
    public String getWhere()
    {
        return customized(WHERE);
    }
    
    public ORMGenColumn getVersioningCol() throws SQLException
    {
        // Returns the first column whose mapping kind is "version" or "timestamp", so when several
        // match the earlier one wins; returns null when none matches.
        List columns = getColumns();
        int n = columns.size();
        for (int i = 0; i < n; i++)
        {
            ORMGenColumn col = (ORMGenColumn)columns.get(i);
            String mappingKind = col.getMappingKind();
            if (mappingKind.equals("version") || mappingKind.equals("timestamp"))
            {
                return col;
            }
        }
        return null;
    }
    
    public String[] getSupportedCollectionTypes()
    {
        // A new array is built on each call, holding only the type that getDefaultCollectionType
        // returns.
        return new String [] { "java.util.Set" };
    }

    public String getDefaultCollectionType()
    {
        return "java.util.Set";
    }
}
