// Stand-in for the host IDE framework: the host's editor that holds a document editor.
package com.m7.wide;

import com.m7.util.UrlUtil;
import com.m7.wide.doceditor.DocRetriever;
import com.m7.wide.doceditor.MultiPaneEditor;
import com.m7.wide.mldoc.Document;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

// A window with the document editor of the file's document type and a Save button; the title starts with
// "*" while there are unsaved changes.
public class HostEditor
{
   private final URL mUrl;
   private final WebApp mWebApp;
   private final DocRetriever mRetriever;
   private JFrame mFrame;

   public HostEditor(URL url, WebApp webApp) {
      mUrl = url;
      mWebApp = webApp;
      mRetriever = new DocRetriever(url, webApp);
   }

   public Document getDocument() throws Exception {
      return mRetriever.getDocument();
   }

   // The editor class that a plug-in names for the document type (<type>.editor), or null.
   public MultiPaneEditor createEditor() throws Exception {
      String type = mWebApp.getDocType(mUrl);
      for (Iterator it = WebAppPluginMetaData.getAllMetaData().iterator(); it.hasNext();) {
         String cls = ((WebAppPluginMetaData) it.next()).getProperty(type + ".editor");
         if (cls != null) {
            return (MultiPaneEditor) Class.forName(cls).getConstructor(Document.class, HostEditor.class)
               .newInstance(getDocument(), this);
         }
      }
      return null;
   }

   // Shows the editor in a window; false when the document type has no editor.
   public boolean open() throws Exception {
      MultiPaneEditor editor = createEditor();
      if (editor == null) {
         return false;
      }
      JButton save = new JButton("Save");
      save.addActionListener(e -> save());
      JToolBar toolBar = new JToolBar();
      toolBar.add(save);
      mFrame = new JFrame();
      mFrame.add(toolBar, BorderLayout.NORTH);
      mFrame.add(editor, BorderLayout.CENTER);
      mFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      setModified(false);
      mFrame.setSize(800, 600);
      mFrame.setLocationRelativeTo(null);
      mFrame.setVisible(true);
      return true;
   }

   public void setModified(boolean modified) {
      if (mFrame != null) {
         mFrame.setTitle((modified ? "*" : "") + UrlUtil.getUrlFile(mUrl));
      }
   }

   // Writes the document to its file.
   public void save() {
      try {
         mRetriever.save();
      }
      catch (Exception ex) {
         throw new IllegalStateException("Cannot save " + mUrl, ex);
      }
      setModified(false);
   }
}
