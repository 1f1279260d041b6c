// Stand-in for the host IDE framework: an editable markup document, linked to a web app and a URL.
package com.m7.wide.mldoc;

import com.m7.wide.webapp.WebApp;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

public abstract class Document
{
   private final DocumentMetaData mMetaData;
   private final WebApp mWebApp;
   private URL mUrl;
   private String mProlog = "", mEpilog = "", mSystemId; // the text around the root tag; the DOCTYPE's DTD
   final DocFragmentElem mRoot = new DocFragmentElem(this); // the top-level elements

   public Document(DocumentMetaData metaData, WebApp webApp) {
      mMetaData = metaData;
      mWebApp = webApp;
   }

   public DocumentMetaData getMetaData() {
      return mMetaData;
   }

   public WebApp getWebApp() {
      return mWebApp;
   }

   public URL getUrl() {
      return mUrl;
   }

   public void setUrl(URL url) {
      mUrl = url;
   }

   // The first top-level tag, or null for an empty document.
   public TagElem getContentRootTag() {
      return ElementIteratorUtil.getFirstTag(TagElem.class, mRoot);
   }

   // Creates the element class that the tag data names for the tag.
   public TagElem createTagElement(Object namespace, String tagName) {
      TagElem tag;
      try {
         tag = (TagElem)Class.forName(mMetaData.getElementClassName(tagName))
            .getConstructor(Document.class).newInstance(this);
      }
      catch (ReflectiveOperationException ex) {
         throw new IllegalStateException("Cannot create the element of " + tagName, ex);
      }
      tag.mTagDef = mMetaData.getTagDefinition(getTagLibFileName(), tagName);
      return tag;
   }

   // The DTD file that the DOCTYPE names, or null without a DOCTYPE.
   public String getTagLibFileName() {
      return mSystemId != null ? mSystemId.substring(mSystemId.lastIndexOf('/') + 1) : null;
   }

   public CharSequence getText() {
      StringBuilder sb = new StringBuilder(mProlog);
      mRoot.write(sb);
      return sb.append(mEpilog);
   }

   // Parses the text into a new tree; text that is not well-formed XML gives an IllegalArgumentException.
   public void setText(String text) {
      while (!mRoot.getChildren().isEmpty())
         ((DocumentElement)mRoot.getChildren().get(0)).detach();
      mProlog = mEpilog = "";
      mSystemId = null;
      DefaultHandler2 handler = new DefaultHandler2() {
         private Locator mLocator;
         private DocumentElement mParent = mRoot;
         private boolean mCdata;

         public void setDocumentLocator(Locator locator) {
            mLocator = locator;
         }

         // The offset in the text just after the tag being reported.
         private int offset() {
            int pos = 0;
            for (int line = 1; line < mLocator.getLineNumber(); line++)
               pos = text.indexOf('\n', pos) + 1;
            return pos + mLocator.getColumnNumber() - 1;
         }

         public void startDTD(String name, String publicId, String systemId) {
            mSystemId = systemId;
         }

         public void startElement(String uri, String localName, String qName, Attributes atts) {
            if (mParent == mRoot)
               mProlog = text.substring(0, text.lastIndexOf('<', offset() - 1));
            TagElem tag = createTagElement(null, qName);
            for (int i = 0; i < atts.getLength(); i++)
               tag.setAttributeValue(atts.getQName(i), new AttributeValue(atts.getValue(i)));
            mParent.appendChild(tag);
            mParent = tag;
         }

         public void endElement(String uri, String localName, String qName) {
            mParent = mParent.getParent();
            if (mParent == mRoot)
               mEpilog = text.substring(offset());
         }

         public void characters(char[] ch, int start, int length) {
            List children = mParent.getChildren();
            Object last = children.isEmpty() ? null : children.get(children.size() - 1);
            if (mCdata || (last instanceof TextElem && ((TextElem)last).mStart == null))
               ((TextElem)last).mText += new String(ch, start, length);
            else
               mParent.appendChild(new TextElem(Document.this, new String(ch, start, length)));
         }

         public void startCDATA() {
            mParent.appendChild(new TextElem(Document.this, "<![CDATA[", "", "]]>"));
            mCdata = true;
         }

         public void endCDATA() {
            mCdata = false;
         }

         // Comments around the root tag stay in the prolog and epilog text.
         public void comment(char[] ch, int start, int length) {
            if (mParent != mRoot)
               mParent.appendChild(new TextElem(Document.this, "<!--", new String(ch, start, length), "-->"));
         }
      };
      try {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         XMLReader reader = factory.newSAXParser().getXMLReader();
         reader.setContentHandler(handler);
         reader.setErrorHandler(handler);
         reader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
         reader.parse(new InputSource(new StringReader(text)));
      }
      catch (Exception ex) {
         throw new IllegalArgumentException(ex.getMessage(), ex);
      }
   }

   public DocModifier getModifier() {
      return new DocModifier();
   }

   // The document's validation messages (ElementMessage).
   public List validate() {
      return doValidate();
   }

   // Each element's validate(errors), over the whole tree.
   protected List doValidate() {
      List errors = new ArrayList();
      mRoot.validate(errors);
      return errors;
   }
}
