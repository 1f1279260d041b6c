// Stand-in for the host IDE framework: creates documents of the class the metadata names.
package com.m7.wide.mldoc;

import com.m7.wide.webapp.WebApp;
import java.net.URL;

public class DocumentFactory
{
   public static Document createDocument(URL url, WebApp webApp) throws DocumentException {
      throw new UnsupportedOperationException("J5");
   }

   public static Document createDocument(String docType, WebApp webApp) {
      throw new UnsupportedOperationException("J5");
   }
}
