// Stand-in for the host IDE framework: a query editor offered in the database examiner's list.
package com.m7.wide.eclipse.database.xaminer.query;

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
}
