// Stand-in for the host IDE framework: a tag that stands for a Java bean class.
package com.m7.wide.jwebapp.beandoc;

import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.webapp.DataType;

public abstract class BeanElem extends TagElem
{
   public BeanElem(Document doc) {
      super(doc);
   }

   public abstract String getBeanClassName();

   // The bean class's type, loaded through the web app's class loader; a class the web app does not
   // have is seen as Object, without fields.
   public DataType getDataType() {
      String name = getBeanClassName();
      try {
         if (name != null)
            return new DataType(((JavaWebApp)getDocument().getWebApp()).getAppClassLoader().loadClass(name));
      }
      catch (ClassNotFoundException | LinkageError ex) {
         // not a class of the web app
      }
      return new DataType(Object.class);
   }
}
