// Stand-in for the host IDE framework: the database explorer's tree, owner of explorer actions.
// Its selection is a connection node, or a schema node under it, seen from the IDE's project.
package com.m7.wide.eclipse.database.explorer;

import com.m7.wide.webapp.WebApp;

public class DBExplorerTreeViewer
{
   private WebApp mWebApp;
   private String mConnectionName, mSchema;

   public DBExplorerTreeViewer(WebApp webApp) {
      mWebApp = webApp;
   }

   public WebApp getWebApp() {
      return mWebApp;
   }

   // A null schema selects the connection node.
   public void select(String connectionName, String schema) {
      mConnectionName = connectionName;
      mSchema = schema;
   }

   public String getConnectionName() {
      return mConnectionName;
   }

   public String getSchema() {
      return mSchema;
   }
}
