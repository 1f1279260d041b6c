// Stand-in for the host IDE framework: the ORM editor, which starts the provider's wizards.
package com.m7.wide.orm.editor;

import com.m7.swing.wizard.WizardDialog;
import com.m7.wide.orm.exportschema.ExportSchemaWizard;
import com.m7.wide.orm.importjava.ImportJavaWizard;
import com.m7.wide.orm.importschema.ImportSchemaWizard;

public abstract class ORMEditor
{
   public abstract ImportSchemaWizard createImportSchemaWizard();

   public abstract ImportJavaWizard createImportJavaWizard();

   public abstract ExportSchemaWizard createExportSchemaWizard();

   // The editor's wizard actions: shows the wizard it creates for the action in the host's
   // wizard dialog; true when finished.
   public boolean runWizard(String action) {
      switch (action) {
         case "import-schema":
            return WizardDialog.interact(createImportSchemaWizard());
         case "import-java":
            return WizardDialog.interact(createImportJavaWizard());
         case "export-schema":
            return WizardDialog.interact(createExportSchemaWizard());
         default:
            throw new IllegalArgumentException("unknown wizard: " + action);
      }
   }
}
