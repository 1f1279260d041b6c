// Stand-in for the host IDE framework: a link to a file that opens it in its editor.
package com.m7.wide;

import com.m7.wide.webapp.WebApp;

import java.net.URL;

public class UrlMarker
{
   private URL mUrl;
   private WebApp mWebApp;

   public UrlMarker(URL url, WebApp webApp) {
      mUrl = url;
      mWebApp = webApp;
   }

   // Opens the file in the host's editor of its document type.
   public void open() {
      try {
         new HostEditor(mUrl, mWebApp).open();
      }
      catch (Exception ex) {
         throw new IllegalStateException("Cannot open " + mUrl, ex);
      }
   }
}
