// Stand-in for the host IDE framework: an observable model that reports property changes.
package com.bea.workshop.common.util;

public interface IModel
{
   void addListener(IListener listener);

   interface IListener
   {
      void propertyChanged(String propertyName, Object oldValue, Object newValue);
   }
}
