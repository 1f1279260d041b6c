// Stand-in for the host IDE framework: a query editor offered in the database examiner's list.
package com.m7.wide.eclipse.database.xaminer.query;

import com.m7.wide.webapp.WebAppPluginMetaData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorPart;

public interface QueryEditor
{
   IEditorPart createEditor();

   String getEditorTitle();

   String getOpenActionName();

   String getOpenActionDescription();

   String getOpenActionToolTip();

   ImageDescriptor getOpenActionImageDescriptor();

   // The examiner's list: the query editor that each registered plug-in names (queryEditor).
   static List getQueryEditors() throws ReflectiveOperationException {
      List editors = new ArrayList();
      for (Object metaData : WebAppPluginMetaData.getAllMetaData()) {
         String className = ((WebAppPluginMetaData)metaData).getProperty("queryEditor");
         if (className != null)
            editors.add(Class.forName(className).getConstructor().newInstance());
      }
      return editors;
   }
}
