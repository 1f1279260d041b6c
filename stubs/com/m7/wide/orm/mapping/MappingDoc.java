// Stand-in for the host IDE framework: an ORM mapping document.
package com.m7.wide.orm.mapping;

import com.m7.wide.mldoc.DocumentException;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.mldoc.DocumentMetaData;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.mldoc.xml.XmlDocument;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.webapp.WebApp;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MappingDoc extends XmlDocument
{
   public MappingDoc(DocumentMetaData metaData, WebApp webApp) {
      super(metaData, webApp);
   }

   // The package that unqualified class names of the document belong to, or null.
   public abstract String getDefaultPackage();

   public abstract String getDefaultSchema();

   // The entity tags directly under the root tag, in document order.
   public List getEntities() {
      List entities = new ArrayList();
      TagElem root = getContentRootTag();
      if (root != null) {
         for (Iterator it = root.getChildren().iterator(); it.hasNext();) {
            Object child = it.next();
            if (child instanceof EntityElem)
               entities.add(child);
         }
      }
      return entities;
   }

   // The entity that maps the class in this document, else in the mapping files that the project's
   // ORM configuration lists; null when none does.
   public EntityElem findEntity(String className) {
      List docs = new ArrayList();
      docs.add(this);
      ORMConfigurator configurator = ORMPlugin.getORMConfigurator(getWebApp());
      if (configurator != null)
         docs.addAll(configurator.getMappingUrls());
      for (Iterator it = docs.iterator(); it.hasNext();) {
         Object doc = it.next();
         if (doc instanceof URL) {
            try {
               doc = doc.equals(getUrl()) ? null : DocumentFactory.createDocument((URL)doc, getWebApp());
            }
            catch (DocumentException ex) {
               continue; // a file that does not load maps nothing
            }
         }
         if (doc instanceof MappingDoc) {
            for (Iterator entities = ((MappingDoc)doc).getEntities().iterator(); entities.hasNext();) {
               EntityElem entity = (EntityElem)entities.next();
               if (className.equals(entity.getBeanClassName()))
                  return entity;
            }
         }
      }
      return null;
   }

   // A name without a dot belongs to the default package.
   public String qualifyClassName(String name) {
      String pkg = getDefaultPackage();
      if (name == null || pkg == null || pkg.length() == 0 || name.indexOf('.') >= 0)
         return name;
      return pkg + '.' + name;
   }

   public String simplifyClassName(String name) {
      String pkg = getDefaultPackage();
      if (name == null || pkg == null || pkg.length() == 0 || !name.startsWith(pkg + '.'))
         return name;
      String simple = name.substring(pkg.length() + 1);
      return simple.indexOf('.') < 0 ? simple : name;
   }
}
