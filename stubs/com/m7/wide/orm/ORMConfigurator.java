// Stand-in for the host IDE framework: the ORM configuration of a web app: its config file
// and the document loaded from it.
package com.m7.wide.orm;

import com.m7.wide.LogMgr;
import com.m7.wide.doceditor.DocRetriever;
import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ConfigPropInfo;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.webapp.WebApp;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class ORMConfigurator
{
   private WebApp mWebApp;

   public ORMConfigurator(WebApp webApp) {
      mWebApp = webApp;
   }

   public WebApp getWebApp() {
      return mWebApp;
   }

   /**
    * The config file, or null when there is none.
    */
   protected abstract URL computeConfigFileUrl();

   public URL getConfigFileUrl() {
      return computeConfigFileUrl();
   }

   /**
    * The document loaded from the config file; null when there is none or it cannot be read.
    */
   public ORMConfigDoc getConfigDoc() {
      URL url = getConfigFileUrl();
      if (url == null)
         return null;
      try {
         return (ORMConfigDoc)new DocRetriever(url, mWebApp).getDocument();
      }
      catch (Exception ex) {
         LogMgr.getUnhandledExceptionLogger().error("ORMConfigurator.getConfigDoc", ex);
         return null;
      }
   }

   /**
    * The URLs of the mapping files that the configuration lists.
    */
   public Set getMappingUrls() {
      return computeMappingUrls();
   }

   protected Set computeMappingUrls() {
      return new HashSet();
   }

   /**
    * Called when a mapping file is deleted: the configuration drops its entry. This base lists
    * no mapping files.
    */
   public void deleteMappingUrl(URL url) {
   }

   /**
    * Called when the project's class path or settings change.
    */
   public void configurationChanged() {
   }

   /**
    * The provider's property metadata file: <property name="..." enumeration="...">description</property>
    * entries.
    */
   public URL getPropertiesInfoUrl() {
      return null;
   }

   public Map getPropertiesInfo() {
      Map map = new LinkedHashMap();
      URL url = getPropertiesInfoUrl();
      if (url == null)
         return map;
      try (InputStream in = url.openStream()) {
         NodeList props = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
            .getElementsByTagName("property");
         for (int i = 0; i < props.getLength(); i++) {
            Element prop = (Element)props.item(i);
            ConfigPropInfo cpi = new ConfigPropInfo(prop.getAttribute("name"));
            cpi.setDescription(prop.getTextContent().trim().replaceAll("\\s+", " "));
            if (prop.hasAttribute("enumeration"))
               cpi.setEnumeration(prop.getAttribute("enumeration"));
            map.put(cpi.getName(), cpi);
         }
      }
      catch (Exception ex) {
         throw new IllegalStateException("Cannot read " + url, ex);
      }
      return map;
   }

   /**
    * The provider's names of the connection properties.
    */
   public ConfigConnectionInfoPropNames getConnectionInfoPropNames() {
      return null;
   }

   /**
    * Writes the connection into the config file, which is saved when it changed.
    */
   public void setConnectionInfo(ConfigConnectionInfo cci) throws Exception {
      URL url = getConfigFileUrl();
      if (url == null)
         return;
      DocRetriever retriever = new DocRetriever(url, mWebApp);
      if (setConnectionInfo(cci, (ORMConfigDoc)retriever.getDocument()))
         retriever.save();
   }

   /**
    * Sets each connection property that differs; true when one did.
    */
   public boolean setConnectionInfo(ConfigConnectionInfo cci, ORMConfigDoc configDoc) {
      ConfigConnectionInfoPropNames names = getConnectionInfoPropNames();
      String[][] props = {{names.getUrlProp(), cci.getUrl()},
         {names.getDriverClassProp(), cci.getDriverClassName()},
         {names.getUserNameProp(), cci.getUserName()}, {names.getPasswordProp(), cci.getPassword()},
         {names.getSchemaProp(), cci.getSchema()}};
      boolean changed = false;
      for (String[] prop : props) {
         if (!Objects.equals(prop[1], configDoc.getORMPropertyValue(prop[0]))) {
            configDoc.setORMPropertyValue(prop[0], prop[1]);
            changed = true;
         }
      }
      return changed;
   }
}
