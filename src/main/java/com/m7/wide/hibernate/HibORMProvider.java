/*
 * Registers Hibernate as an ORM provider by giving its display name, icon and editor, and by
 * passing configurator requests on to the Hibernate plugin.
 */
package com.m7.wide.hibernate;

import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.orm.editor.ORMEditor;
import com.m7.wide.webapp.WebApp;

import java.net.URL;

public class HibORMProvider extends ORMProvider
{
   public HibORMProvider(WebApp webApp) {
      super(webApp);
   }

   /**
    * Returns null when the web app has no Hibernate plugin; otherwise the plugin's lazily created
    * configurator, so the provider and the plugin share one instance.
    */
   @Override
   public ORMConfigurator getConfigurator() {
      HibernatePlugin plugin = (HibernatePlugin)
         (getWebApp().getPlugin(HibernatePlugin.PLUGIN_TYPE));
      if (plugin == null)
         return null;
      return plugin.getConfigurator();
   }
   public ORMEditor createORMEditor() {
      return new HibORMEditor(getWebApp());
   }

   public String getDisplayName() {
      return "Hibernate";
   }

   public URL getIconUrl() {
      return ResourceKeys.baseClass().getResource("images/hibernate.gif"); // NON-NLS-1
   }

}
