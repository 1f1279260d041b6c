// Stand-in for the host IDE framework: a list item that shows a display name and carries a value.
package com.m7.swing;

import java.util.Objects;

public class SwingDataObject implements Comparable
{
   private final Object mData;
   private final String mDisplayName;

   public SwingDataObject(Object data, String displayName) {
      mData = data;
      mDisplayName = displayName;
   }

   public Object getData() {
      return mData;
   }

   // Items sort by display name and are equal when they carry equal values.
   public int compareTo(Object other) {
      return mDisplayName.compareTo(((SwingDataObject) other).mDisplayName);
   }

   public boolean equals(Object other) {
      return other instanceof SwingDataObject && Objects.equals(mData, ((SwingDataObject) other).mData);
   }

   public int hashCode() {
      return Objects.hashCode(mData);
   }

   public String toString() {
      return mDisplayName;
   }
}
