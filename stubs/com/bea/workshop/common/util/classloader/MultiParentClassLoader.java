// Stand-in for the host IDE framework: a class loader that asks each of its parents in turn.
package com.bea.workshop.common.util.classloader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class MultiParentClassLoader extends ClassLoader
{
   private final ClassLoader[] mParents;

   public MultiParentClassLoader(ClassLoader[] parents) {
      super(null);
      mParents = parents;
   }

   @Override
   protected Class findClass(String name) throws ClassNotFoundException {
      for (ClassLoader parent : mParents) {
         try {
            return parent.loadClass(name);
         }
         catch (ClassNotFoundException e) {
            // try the next parent
         }
      }
      throw new ClassNotFoundException(name);
   }

   @Override
   protected URL findResource(String name) {
      for (ClassLoader parent : mParents) {
         URL url = parent.getResource(name);
         if (url != null)
            return url;
      }
      return null;
   }

   @Override
   protected Enumeration findResources(String name) throws IOException {
      List urls = new ArrayList();
      for (ClassLoader parent : mParents)
         urls.addAll(Collections.list(parent.getResources(name)));
      return Collections.enumeration(urls);
   }
}
