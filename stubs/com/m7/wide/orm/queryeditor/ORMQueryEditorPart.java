// Stand-in for the host IDE framework: Eclipse editor part that runs ORM queries.
package com.m7.wide.orm.queryeditor;

import com.m7.wide.webapp.WebApp;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

public abstract class ORMQueryEditorPart extends EditorPart
{
   private Text mQueryText;
   private Text mResultText;

   protected abstract IAction getQueryAction();

   protected abstract String getAllowedPluginType();

   protected abstract QueryResult executeQuery(String query, WebApp webApp);

   // Runs the query on the editor input's web app and shows the SQL, then the rows or the error.
   public void executeQuery() {
      WebApp webApp = getEditorInput().getAdapter(WebApp.class);
      if (webApp == null || webApp.getPlugin(getAllowedPluginType()) == null) {
         mResultText.setText("No web app with the plug-in " + getAllowedPluginType());
         return;
      }
      QueryResult result = executeQuery(mQueryText.getText(), webApp);
      StringBuilder text = new StringBuilder();
      if (result.getSqls() != null)
         for (String sql : result.getSqls())
            text.append("SQL: ").append(sql).append('\n');
      Throwable error = result.getError();
      if (error != null) {
         // The query runs by reflection, so Hibernate's exception comes wrapped.
         if (error instanceof InvocationTargetException)
            error = error.getCause();
         text.append("Error: ").append(error);
      }
      else {
         text.append(result.getResults().size()).append(" row(s)\n");
         for (Object row : result.getResults())
            text.append((row instanceof Object[]) ? Arrays.toString((Object[])row) : row)
               .append('\n');
      }
      mResultText.setText(text.toString());
   }

   // Reads every value of the rows, so lazy objects load while the session is still open.
   protected void touch(ClassLoader loader, List rows) {
      for (Object row : rows)
         for (Object value : (row instanceof Object[]) ? (Object[])row : new Object[] {row})
            String.valueOf(value);
   }

   // The input adapts to the web app that queries run on.
   public void init(IEditorSite site, IEditorInput input) {
      setSite(site);
      setInput(input);
   }

   // The query action's tool bar, the query text and the result.
   public void createPartControl(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout());
      ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
      toolBar.add(getQueryAction());
      toolBar.createControl(composite);
      mQueryText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
      GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
      data.heightHint = 80;
      mQueryText.setLayoutData(data);
      mResultText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL |
         SWT.V_SCROLL);
      mResultText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
   }

   public void setFocus() {
      mQueryText.setFocus();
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
