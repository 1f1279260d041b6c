// Stand-in for the host IDE framework: one side of a generated association between two tables.
package com.m7.wide.orm.importschema;

public class AssociationRole
{
   private String mCardinality;
   private String mCascade;

   // The cardinality is "many-to-one", "one-to-one", "one-to-many" or "many-to-many".
   public AssociationRole(String cardinality, String cascade) {
      mCardinality = cardinality;
      mCascade = cascade;
   }

   public String getCardinality() {
      return mCardinality;
   }

   public String getCascade() {
      return mCascade;
   }

   public void setCascade(String cascade) {
      mCascade = cascade;
   }
}
