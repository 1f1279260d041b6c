// Stand-in for the host IDE framework: a document editor whose panes are forms.
package com.m7.wide.doceditor.form;

import com.m7.wide.HostEditor;
import com.m7.wide.doceditor.MultiPaneEditor;
import com.m7.wide.mldoc.Document;

public abstract class FormBasedEditor extends MultiPaneEditor
{
   public FormBasedEditor(Document doc, HostEditor hostEditor) {
      super(doc, hostEditor);
   }
}
