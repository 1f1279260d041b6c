package com.m7.wide.hibernate;

import org.eclipse.core.runtime.Plugin;

/**
 * The bundle activator of the Hibernate plug-in.
 */
public class EclipseHibernatePlugin extends Plugin
{
   private static EclipseHibernatePlugin plugin;

   public EclipseHibernatePlugin() {
      plugin = this;
   }

   public static EclipseHibernatePlugin getDefault() {
      return plugin;
   }
}
