// Stand-in for the host IDE framework: database explorer action that opens an import-schema wizard.
package com.m7.wide.orm.importschema;

import com.m7.swing.wizard.WizardDialog;
import com.m7.wide.eclipse.database.explorer.DBExplorerTreeViewer;
import com.m7.wide.webapp.WebApp;

import org.eclipse.jface.action.Action;

public abstract class ImportSchemaDbExplorerAction extends Action
{
   private DBExplorerTreeViewer mViewer;

   public ImportSchemaDbExplorerAction(DBExplorerTreeViewer viewer) {
      mViewer = viewer;
   }

   protected abstract String getPluginType();

   protected abstract ImportSchemaWizard createWizard(WebApp webApp);

   // Opens the wizard on the connection (and schema) selected in the viewer.
   public void run() {
      ImportSchemaWizard wizard = createWizard(mViewer.getWebApp());
      wizard.mConnectionName = mViewer.getConnectionName();
      wizard.mSchema = mViewer.getSchema();
      WizardDialog.interact(wizard);
   }
}
