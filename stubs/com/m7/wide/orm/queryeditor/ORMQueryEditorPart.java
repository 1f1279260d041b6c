// Stand-in for the host IDE framework: Eclipse editor part that runs ORM queries.
package com.m7.wide.orm.queryeditor;

import com.m7.wide.webapp.WebApp;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

public abstract class ORMQueryEditorPart extends EditorPart
{
   protected abstract IAction getQueryAction();

   protected abstract String getAllowedPluginType();

   protected abstract QueryResult executeQuery(String query, WebApp webApp);

   public void executeQuery() {
      throw new UnsupportedOperationException("J24");
   }

   // Reads every value of the rows, so lazy objects load while the session is still open.
   protected void touch(ClassLoader loader, List rows) {
      for (Object row : rows)
         for (Object value : (row instanceof Object[]) ? (Object[])row : new Object[] {row})
            String.valueOf(value);
   }

   public void init(IEditorSite site, IEditorInput input) {
      setSite(site);
      setInput(input);
   }

   public void createPartControl(Composite parent) {
      throw new UnsupportedOperationException("J24");
   }

   public void setFocus() {
      throw new UnsupportedOperationException("J24");
   }

   // A query editor holds nothing to save.
   public boolean isDirty() {
      return false;
   }

   public boolean isSaveAsAllowed() {
      return false;
   }

   public void doSave(IProgressMonitor monitor) {
   }

   public void doSaveAs() {
   }
}
