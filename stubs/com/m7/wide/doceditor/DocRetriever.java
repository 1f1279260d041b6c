// Stand-in for the host IDE framework: loads a document from a file and saves it back.
package com.m7.wide.doceditor;

import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.webapp.WebApp;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DocRetriever
{
   private final URL mUrl;
   private final WebApp mWebApp;
   private Document mDocument;

   public DocRetriever(URL url, WebApp webApp) {
      mUrl = url;
      mWebApp = webApp;
   }

   public Document getDocument() throws Exception {
      if (mDocument == null)
         mDocument = DocumentFactory.createDocument(mUrl, mWebApp);
      return mDocument;
   }

   public void save() throws Exception {
      Files.writeString(Paths.get(mUrl.toURI()), getDocument().getText());
   }
}
