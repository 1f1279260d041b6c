// Stand-in for the host IDE framework: a document editor made of several panes.
package com.m7.wide.doceditor;

import com.m7.wide.HostEditor;
import com.m7.wide.mldoc.Document;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

// The panes are tabs, made when the editor is.
public abstract class MultiPaneEditor extends JPanel
{
   private final Document mDocument;
   private final HostEditor mHostEditor;
   private final EditorPaneCreationInfo[] mPanes;

   protected MultiPaneEditor(Document doc, HostEditor hostEditor) {
      super(new BorderLayout());
      mDocument = doc;
      mHostEditor = hostEditor;
      mPanes = getPaneCreationInfo();
      JTabbedPane tabs = new JTabbedPane();
      for (int i = 0; i < mPanes.length; i++) {
         EditorPane pane = mPanes[i].mPane;
         pane.mEditor = this;
         pane.refresh();
         tabs.addTab(pane.getTitle(), pane);
      }
      add(tabs, BorderLayout.CENTER);
   }

   public Document getDocument() {
      return mDocument;
   }

   // The panes to show, in tab order.
   protected abstract EditorPaneCreationInfo[] getPaneCreationInfo();

   void documentChanged() {
      for (int i = 0; i < mPanes.length; i++) {
         mPanes[i].mPane.refresh();
      }
      mHostEditor.setModified(true);
   }

   public static class EditorPaneCreationInfo
   {
      final EditorPane mPane;

      // The plug-in always passes true; the stand-in shows every pane the same way.
      public EditorPaneCreationInfo(EditorPane pane, boolean flag) {
         mPane = pane;
      }
   }
}
