// Stand-in for the host IDE framework: the ORM editor of a web app's mapping documents.
package com.m7.wide.orm.editor;

import com.m7.wide.doceditor.DocRetriever;
import com.m7.wide.orm.importjava.ImportJavaMapper;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.orm.mapping.MappingDoc;
import com.m7.wide.webapp.WebApp;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class DocORMEditor extends ORMEditor
{
   private WebApp mWebApp;

   public DocORMEditor(WebApp webApp) {
      mWebApp = webApp;
   }

   public WebApp getWebApp() {
      return mWebApp;
   }

   protected abstract ImportJavaMapper createMapper(EntityElem entityTag);

   // Maps the not yet mapped fields of a class tag already in a mapping; the new tags.
   public List mapNewFields(EntityElem entityTag) throws ClassNotFoundException {
      return createMapper(entityTag).mapFields();
   }

   // Maps the new fields of each class tag of the mapping file and saves it; the new tags.
   public List mapNewFields(URL mappingUrl) throws Exception {
      DocRetriever retriever = new DocRetriever(mappingUrl, mWebApp);
      List tags = new ArrayList();
      for (Object entityTag : ((MappingDoc)retriever.getDocument()).getEntities())
         tags.addAll(mapNewFields((EntityElem)entityTag));
      retriever.save();
      return tags;
   }
}
