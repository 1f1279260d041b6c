// Stand-in for the host IDE framework: maps the fields of a Java class to tags of a mapping.
package com.m7.wide.orm.importjava;

import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.orm.mapping.EntityPropertyElem;
import com.m7.wide.webapp.DataType;

public abstract class ImportJavaMapper
{
   private EntityElem mEntityTag;
   private String mPkPropName;

   public ImportJavaMapper(EntityElem entityTag, String pkPropName) {
      mEntityTag = entityTag;
      mPkPropName = pkPropName;
   }

   public EntityElem getEntityTag() {
      return mEntityTag;
   }

   protected DatabaseColumn computeDefaultCol(String propName) {
      throw new UnsupportedOperationException("J22");
   }

   public abstract String getMappingDisplayStr(EntityPropertyElem epe);

   protected abstract EntityPropertyElem mapProperty(DataType.Field field, boolean isId);

   protected abstract EntityPropertyElem mapManyToOne(DataType.Field field);

   protected abstract EntityPropertyElem mapOneToMany(DataType.Field field);
}
