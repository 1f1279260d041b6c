// Stand-in for the host IDE framework: an ORM provider of a web app (such as Hibernate).
package com.m7.wide.orm;

import com.m7.wide.orm.editor.ORMEditor;
import com.m7.wide.webapp.WebApp;

import java.net.URL;

public abstract class ORMProvider
{
   private WebApp mWebApp;

   public ORMProvider(WebApp webApp) {
      mWebApp = webApp;
   }

   public WebApp getWebApp() {
      return mWebApp;
   }

   public abstract ORMConfigurator getConfigurator();

   public abstract ORMEditor createORMEditor();

   public abstract String getDisplayName();

   public abstract URL getIconUrl();
}
