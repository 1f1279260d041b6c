// Stand-in for the host IDE framework: an ORM configuration document.
package com.m7.wide.orm.config;

import com.m7.wide.mldoc.DocumentMetaData;
import com.m7.wide.mldoc.xml.XmlDocument;
import com.m7.wide.webapp.WebApp;

public abstract class ORMConfigDoc extends XmlDocument
{
   public ORMConfigDoc(DocumentMetaData metaData, WebApp webApp) {
      super(metaData, webApp);
   }

   public abstract String getORMPropertyValue(String name);

   // A null value removes the property.
   public abstract void setORMPropertyValue(String name, String value);
}
