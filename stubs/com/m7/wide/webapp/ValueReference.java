// Stand-in for the host IDE framework: a reference to a named, typed value (a bean variable).
package com.m7.wide.webapp;

public class ValueReference
{
   private final DataType.Field mVariable;

   public ValueReference(DataType.Field variable) {
      mVariable = variable;
   }

   public DataType.Field getVariable() {
      return mVariable;
   }
}
