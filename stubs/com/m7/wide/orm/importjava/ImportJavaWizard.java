// Stand-in for the host IDE framework: Swing wizard that maps a compiled Java class.
package com.m7.wide.orm.importjava;

import com.m7.swing.wizard.Wizard;
import com.m7.wide.ITaskProgress;
import com.m7.wide.mldoc.DocumentException;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPlugin;

import java.io.File;

public abstract class ImportJavaWizard extends Wizard
{
   private WebApp mWebApp;

   // A null web app is chosen later from the IDE's selection.
   public ImportJavaWizard(WebApp webApp) {
      mWebApp = webApp;
   }

   public abstract String getPluginType();

   protected abstract EntityElem createMappingDoc(String className) throws DocumentException;

   public abstract ImportJavaMapper createMapper();

   public abstract boolean generatesMappingFile();

   public abstract String getMappingFileExtension();

   protected abstract void generate(EntityElem entityTag, ITaskProgress progress) throws Exception;

   public WebAppPlugin getPlugin() {
      if (mWebApp == null)
         throw new UnsupportedOperationException("J22");
      return mWebApp.getPlugin(getPluginType());
   }

   public EntityElem getEntityTag() {
      throw new UnsupportedOperationException("J22");
   }

   public String getPkPropName() {
      throw new UnsupportedOperationException("J22");
   }

   public File getMappingFile() {
      throw new UnsupportedOperationException("J22");
   }

   public boolean performFinish() {
      throw new UnsupportedOperationException("J22");
   }
}
