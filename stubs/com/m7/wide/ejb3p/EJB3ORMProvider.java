// Stand-in for the host IDE framework: the host's EJB3 (JPA) provider, wrapping the ORM
// provider that persistence.xml names; its configuration is persistence.xml.
package com.m7.wide.ejb3p;

import com.m7.wide.ejb3p.config.EJB3ConfigDoc;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.orm.editor.ORMEditor;
import com.m7.wide.webapp.WebApp;

import java.net.URL;

public class EJB3ORMProvider extends ORMProvider
{
   private ORMProvider mEJB3Provider;
   private EJB3ConfigDoc mConfigDoc;

   public EJB3ORMProvider(WebApp webApp, ORMProvider ejb3Provider, EJB3ConfigDoc configDoc) {
      super(webApp);
      mEJB3Provider = ejb3Provider;
      mConfigDoc = configDoc;
   }

   /**
    * The JPA provider inside.
    */
   public ORMProvider getEJB3Provider() {
      return mEJB3Provider;
   }

   public ORMConfigurator getConfigurator() {
      return new ORMConfigurator(getWebApp()) {
         protected URL computeConfigFileUrl() {
            return mConfigDoc.getUrl();
         }

         public ORMConfigDoc getConfigDoc() {
            return mConfigDoc;
         }
      };
   }

   public ORMEditor createORMEditor() {
      return mEJB3Provider.createORMEditor();
   }

   public String getDisplayName() {
      return "EJB3 (" + mEJB3Provider.getDisplayName() + ")";
   }

   public URL getIconUrl() {
      return mEJB3Provider.getIconUrl();
   }
}
