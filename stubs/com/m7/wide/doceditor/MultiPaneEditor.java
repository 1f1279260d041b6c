// Stand-in for the host IDE framework: a document editor made of several panes.
package com.m7.wide.doceditor;

import com.m7.wide.HostEditor;
import com.m7.wide.mldoc.Document;

import javax.swing.JPanel;

public abstract class MultiPaneEditor extends JPanel
{
   private final Document mDocument;
   private final HostEditor mHostEditor;

   protected MultiPaneEditor(Document doc, HostEditor hostEditor) {
      mDocument = doc;
      mHostEditor = hostEditor;
   }

   public Document getDocument() {
      return mDocument;
   }

   // The panes to show, in tab order.
   protected abstract EditorPaneCreationInfo[] getPaneCreationInfo();

   public static class EditorPaneCreationInfo
   {
      final EditorPane mPane;
      // Always true in the plug-in; what it selects is the editor's business (J14).
      final boolean mFlag;

      public EditorPaneCreationInfo(EditorPane pane, boolean flag) {
         mPane = pane;
         mFlag = flag;
      }
   }
}
