// Stand-in for the host IDE framework: a property that references another entity.
package com.m7.wide.orm.mapping;

import com.m7.wide.mldoc.Document;

import java.net.URL;

public abstract class EntityRefPropertyElem extends EntityPropertyElem
{
   public EntityRefPropertyElem(Document doc) {
      super(doc);
   }

   public abstract String getRefEntityClassName();

   public abstract void setRefEntityClassName(String className);

   // The outline image of references.
   public URL getImageUrl() {
      return EntityRefPropertyElem.class.getResource("images/entityref.gif");
   }

   // The table of the referenced entity, which may be mapped in another mapping file; null when
   // no mapping of the project maps it.
   public String getRefEntityTableName() {
      String className = getRefEntityClassName();
      EntityElem entity = className != null ? ((MappingDoc)getDocument()).findEntity(className) : null;
      return entity != null ? entity.getTableName(true) : null;
   }
}
