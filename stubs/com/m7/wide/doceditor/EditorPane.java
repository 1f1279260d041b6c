// Stand-in for the host IDE framework: one pane (tab) of a document editor.
package com.m7.wide.doceditor;

import com.m7.wide.mldoc.Document;

import javax.swing.JPanel;

public abstract class EditorPane extends JPanel
{
   private final Document mDocument;

   protected EditorPane(Document doc) {
      mDocument = doc;
   }

   public Document getDocument() {
      return mDocument;
   }

   // The pane's tab title.
   public abstract String getTitle();
}
