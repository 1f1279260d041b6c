// Stand-in for the host IDE framework: what the host knows about one document type.
package com.m7.wide.mldoc;

import com.m7.util.UrlUtil;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

// The plug-in that registers a document type names in its plugin.properties the document class
// (<type>.document) and the tag data file (<type>.tags): properties that give each tag's element
// class (<tag>.class). The DTD that a document's DOCTYPE names is read from the plug-in's dtd/ folder.
public class DocumentMetaData
{
   private static final Map TYPES = new HashMap(); // document type -> DocumentMetaData
   private static final Map DTDS = new HashMap(); // DTD URL -> (tag name -> TagDefinition)

   private final String mDocClass;
   private final URL mPluginUrl;
   private final Properties mTagData = new Properties();

   private DocumentMetaData(WebAppPluginMetaData plugin, String docType) throws Exception {
      mDocClass = plugin.getProperty(docType + ".document");
      mPluginUrl = plugin.getUrl();
      String tags = plugin.getProperty(docType + ".tags");
      if (tags != null) {
         try (InputStream in = UrlUtil.resolveUri(mPluginUrl, tags).openStream()) {
            mTagData.load(in);
         }
      }
   }

   // Null when no registered plug-in names a document class for the type.
   public static synchronized DocumentMetaData getMetaData(String docType) {
      if (!TYPES.containsKey(docType)) {
         for (Iterator it = WebAppPluginMetaData.getAllMetaData().iterator(); it.hasNext();) {
            WebAppPluginMetaData plugin = (WebAppPluginMetaData)it.next();
            if (plugin.getProperty(docType + ".document") != null) {
               try {
                  TYPES.put(docType, new DocumentMetaData(plugin, docType));
               }
               catch (Exception ex) {
                  throw new IllegalStateException("Cannot read the tag data of " + docType, ex);
               }
            }
         }
      }
      return (DocumentMetaData)TYPES.get(docType);
   }

   public String getDocumentClassName() {
      return mDocClass;
   }

   public String getElementClassName(String tagName) {
      return mTagData.getProperty(tagName + ".class", TagElem.class.getName());
   }

   // A line of the tag data, such as <tag>.editor; null when absent.
   public String getTagData(String key) {
      return mTagData.getProperty(key);
   }

   // A tag that the DTD does not declare has neither attributes nor child tags.
   public TagDefinition getTagDefinition(String dtdFileName, String tagName) {
      TagDefinition def = null;
      if (dtdFileName != null)
         def = (TagDefinition)readDtd(UrlUtil.resolveUri(mPluginUrl, "dtd/" + dtdFileName)).get(tagName);
      return def != null ? def : new TagDefinition(tagName, tagName, new ArrayList(), new ArrayList());
   }

   private static synchronized Map readDtd(URL url) {
      Map defs = (Map)DTDS.get(url);
      if (defs != null)
         return defs;
      Map attrs = new HashMap();
      Map models = new HashMap();
      if (UrlUtil.getUrlFile(url).isFile()) {
         try {
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            reader.setProperty("http://xml.org/sax/properties/declaration-handler", new DefaultHandler2() {
               public void elementDecl(String name, String model) {
                  models.put(name, model);
               }

               public void attributeDecl(String eName, String aName, String type, String mode, String value) {
                  TagAttribute attr = new TagAttribute(aName);
                  if (type.startsWith("("))
                     attr.mEnumeration = Arrays.asList(type.substring(1, type.length() - 1).split("\\|"));
                  ((List)attrs.computeIfAbsent(eName, k -> new ArrayList())).add(attr);
               }
            });
            reader.parse(new InputSource(new StringReader("<!DOCTYPE r SYSTEM \"" + url + "\"><r/>")));
         }
         catch (Exception ex) {
            throw new IllegalStateException("Cannot read the DTD " + url, ex);
         }
      }
      defs = new HashMap();
      for (Iterator it = models.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         String name = (String)entry.getKey();
         List children = new ArrayList();
         Matcher m = Pattern.compile("[^\\s()|,?*+]+").matcher((String)entry.getValue());
         while (m.find())
            if (!m.group().matches("#PCDATA|EMPTY|ANY") && !children.contains(m.group()))
               children.add(m.group());
         List attrList = (List)attrs.get(name);
         defs.put(name, new TagDefinition(name, name, attrList != null ? attrList : new ArrayList(), children));
      }
      DTDS.put(url, defs);
      return defs;
   }
}
