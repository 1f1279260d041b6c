// Stand-in for the host IDE framework: Swing wizard that writes the DDL of the mappings to a file.
package com.m7.wide.orm.exportschema;

import com.m7.swing.wizard.Wizard;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPlugin;

import java.io.File;

public abstract class ExportSchemaWizard extends Wizard
{
   private WebApp mWebApp;

   // A null web app is chosen later from the IDE's selection.
   public ExportSchemaWizard(WebApp webApp) {
      mWebApp = webApp;
   }

   public abstract String getPluginType();

   public abstract void generate(File outputFile) throws Exception;

   public WebAppPlugin getPlugin() {
      if (mWebApp == null)
         throw new UnsupportedOperationException("J23");
      return mWebApp.getPlugin(getPluginType());
   }

   public boolean performFinish() {
      throw new UnsupportedOperationException("J23");
   }
}
