// Stand-in for the host IDE framework: a plug-in of a web app.
package com.m7.wide.webapp;

import java.net.URL;

public interface WebAppPlugin
{
   WebAppPluginMetaData getMetaData();

   WebApp getWebApp();

   /**
    * The document type this plug-in gives the file, or null when the file is not its own.
    */
   String mapUrlToDocType(URL url);

   void configurationChanged();
}
