// Stand-in for the host IDE framework: creates documents of the class the metadata names.
package com.m7.wide.mldoc;

import com.m7.wide.webapp.WebApp;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DocumentFactory
{
   // The document type is the one the web app's plug-ins give the URL; the file is read as UTF-8.
   public static Document createDocument(URL url, WebApp webApp) throws DocumentException {
      try (InputStream in = url.openStream()) {
         Document doc = createDocument(webApp.getDocType(url), webApp);
         doc.setUrl(url);
         doc.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8));
         return doc;
      }
      catch (Exception ex) {
         throw new DocumentException(url + ": " + ex.getMessage(), ex);
      }
   }

   public static Document createDocument(String docType, WebApp webApp) {
      DocumentMetaData metaData = DocumentMetaData.getMetaData(docType);
      if (metaData == null)
         throw new IllegalArgumentException("No document class for the type " + docType);
      try {
         return (Document)Class.forName(metaData.getDocumentClassName())
            .getConstructor(DocumentMetaData.class, WebApp.class).newInstance(metaData, webApp);
      }
      catch (ReflectiveOperationException ex) {
         throw new IllegalStateException("Cannot create the document of " + docType, ex);
      }
   }
}
