// Stand-in for the host IDE framework: the ORM editor, which starts the provider's wizards.
package com.m7.wide.orm.editor;

import com.m7.wide.orm.exportschema.ExportSchemaWizard;
import com.m7.wide.orm.importjava.ImportJavaWizard;
import com.m7.wide.orm.importschema.ImportSchemaWizard;

public abstract class ORMEditor
{
   public abstract ImportSchemaWizard createImportSchemaWizard();

   public abstract ImportJavaWizard createImportJavaWizard();

   public abstract ExportSchemaWizard createExportSchemaWizard();
}
