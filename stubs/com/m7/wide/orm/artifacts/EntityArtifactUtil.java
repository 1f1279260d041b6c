// Stand-in for the host IDE framework: checks and records references to mapped entities.
package com.m7.wide.orm.artifacts;

import com.m7.wide.mldoc.ElementMessage;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.orm.mapping.MappingDoc;
import com.m7.wide.project.artifact.collectors.IArtifactCollectionMgr;

import java.util.List;

public class EntityArtifactUtil
{
   // The stand-in host keeps no artifact index, so there is nothing to record the reference in.
   public static void collectEntityRef(String entityClassName, Object srcRange,
      IArtifactCollectionMgr mgr) {
   }

   // An error unless the class is mapped in the element's document or the project's mapping files.
   public static void validateEntityRef(TagElem elem, String entityClassName, List errors) {
      if (((MappingDoc)elem.getDocument()).findEntity(entityClassName) == null)
         errors.add(new ElementMessage(elem, "\"" + entityClassName + "\" is not a mapped entity of the project",
            ElementMessage.ERROR));
   }
}
