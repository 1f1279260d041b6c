// Stand-in for the host IDE framework: the EJB3 configuration, src/META-INF/persistence.xml:
// the provider and the properties of its first persistence unit.
package com.m7.wide.ejb3p.config;

import com.m7.util.FileUtil;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.webapp.WebApp;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

public class EJB3ConfigDoc extends ORMConfigDoc
{
   private String mProvider;
   private Properties mProps = new Properties();

   private EJB3ConfigDoc(File file, WebApp webApp) throws Exception {
      super(null, webApp);
      setUrl(FileUtil.getFileUrl(file));
      Element unit = (Element)DocumentBuilderFactory.newInstance().newDocumentBuilder()
         .parse(file).getElementsByTagName("persistence-unit").item(0);
      if (unit == null)
         return;
      NodeList providers = unit.getElementsByTagName("provider");
      if (providers.getLength() > 0)
         mProvider = providers.item(0).getTextContent().trim();
      NodeList props = unit.getElementsByTagName("property");
      for (int i = 0; i < props.getLength(); i++) {
         Element prop = (Element)props.item(i);
         mProps.setProperty(prop.getAttribute("name"), prop.getAttribute("value"));
      }
   }

   /**
    * The web app's persistence.xml, or null when it has none or it cannot be read.
    */
   public static EJB3ConfigDoc load(WebApp webApp) {
      File file = new File(((JavaWebApp)webApp).getSrcFolder(), "META-INF/persistence.xml");
      if (!file.isFile())
         return null;
      try {
         return new EJB3ConfigDoc(file, webApp);
      }
      catch (Exception ex) {
         return null;
      }
   }

   public String getProvider() {
      return mProvider;
   }

   public String getORMPropertyValue(String name) {
      return mProps.getProperty(name);
   }

   public void setORMPropertyValue(String name, String value) {
      if (value == null)
         mProps.remove(name);
      else
         mProps.setProperty(name, value);
   }
}
