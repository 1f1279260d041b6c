// Stand-in for the host IDE framework: reflection helpers over a given class loader.
package com.m7.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionUtil
{
   /**
    * The named method of the class or its superclasses, made accessible; null when there is none.
    */
   public static Method findMethod(ClassLoader loader, String className, String methodName,
         String[] paramTypeNames) throws Exception {
      Class[] types = loadTypes(loader, paramTypeNames);
      for (Class c = Class.forName(className, true, loader); c != null; c = c.getSuperclass()) {
         try {
            Method m = c.getDeclaredMethod(methodName, types);
            m.setAccessible(true);
            return m;
         }
         catch (NoSuchMethodException ex) {
            // try the superclass
         }
      }
      return null;
   }

   public static Constructor findConstructor(ClassLoader loader, String className,
         String[] paramTypeNames) throws Exception {
      Constructor c = Class.forName(className, true, loader)
         .getDeclaredConstructor(loadTypes(loader, paramTypeNames));
      c.setAccessible(true);
      return c;
   }

   private static Class[] loadTypes(ClassLoader loader, String[] names) throws Exception {
      Class[] types = new Class[names.length];
      for (int i = 0; i < names.length; i++) {
         switch (names[i]) {
            case "boolean": types[i] = Boolean.TYPE; break;
            case "int": types[i] = Integer.TYPE; break;
            case "long": types[i] = Long.TYPE; break;
            default: types[i] = Class.forName(names[i], false, loader);
         }
      }
      return types;
   }
}
