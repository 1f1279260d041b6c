// Stand-in for the host IDE framework: the definition of one tag (from the DTD and the tag data).
package com.m7.wide.mldoc;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagDefinition
{
   private final String mName;
   private final String mDisplayName;
   private final Map mAttributes = new LinkedHashMap();
   private final List mChildNames;

   public TagDefinition(String name, String displayName, Collection attributes, List childNames) {
      mName = name;
      mDisplayName = displayName;
      mChildNames = childNames;
      for (Iterator it = attributes.iterator(); it.hasNext();) {
         TagAttribute attr = (TagAttribute)it.next();
         mAttributes.put(attr.getName(), attr);
      }
   }

   public String getName() {
      return mName;
   }

   public String getDisplayName() {
      return mDisplayName;
   }

   // Null when the tag declares no such attribute.
   public TagAttribute getAttribute(String name) {
      return (TagAttribute)mAttributes.get(name);
   }

   // The names of the child tags in the order of the DTD's content model.
   public List getChildNames() {
      return mChildNames;
   }

   // The attributes in the order the DTD declares them.
   public Collection getAttributes() {
      return mAttributes.values();
   }
}
