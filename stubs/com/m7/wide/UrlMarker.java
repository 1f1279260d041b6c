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

   public void open() {
      throw new UnsupportedOperationException("J16");
   }
}
