// Stand-in for the host IDE framework: one side of a generated association between two tables.
package com.m7.wide.orm.importschema;

public class AssociationRole
{
   private ORMGenTable mTable, mReferencedTable;
   private String mCardinality, mPropertyName;
   private ORMGenColumn mColumn;

   // The role of the table's property that refers to the other table; the column is the foreign
   // key, of the table for "many-to-one" and of the other table for "one-to-many".
   public AssociationRole(ORMGenTable table, String cardinality, String propertyName,
      ORMGenTable referencedTable, ORMGenColumn column) {
      mTable = table;
      mCardinality = cardinality;
      mPropertyName = propertyName;
      mReferencedTable = referencedTable;
      mColumn = column;
   }

   public String getCardinality() {
      return mCardinality;
   }

   public String getPropertyName() {
      return mPropertyName;
   }

   public ORMGenTable getReferencedTable() {
      return mReferencedTable;
   }

   public ORMGenColumn getColumn() {
      return mColumn;
   }

   // "none" unless customized.
   public String getCascade() {
      String cascade = mTable.customized("cascade." + mPropertyName);
      return cascade != null ? cascade : "none";
   }

   public void setCascade(String cascade) {
      mTable.setCustomized("cascade." + mPropertyName, "none".equals(cascade) ? null : cascade);
   }

   public String toString() {
      return mCardinality + " " + mPropertyName + ": " + mReferencedTable.getClassName() + " (cascade " + getCascade() + ")";
   }
}
