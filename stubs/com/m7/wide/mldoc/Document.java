// Stand-in for the host IDE framework: an editable markup document, linked to a web app and a URL.
package com.m7.wide.mldoc;

import com.m7.wide.webapp.WebApp;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class Document
{
   private final DocumentMetaData mMetaData;
   private final WebApp mWebApp;
   private URL mUrl;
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
      throw new UnsupportedOperationException("J5");
   }

   // The DTD file that the DOCTYPE names.
   public String getTagLibFileName() {
      throw new UnsupportedOperationException("J5");
   }

   public CharSequence getText() {
      throw new UnsupportedOperationException("J6");
   }

   public void setText(String text) {
      throw new UnsupportedOperationException("J5");
   }

   public DocModifier getModifier() {
      return new DocModifier();
   }

   // Each element's validate(errors), over the whole tree.
   protected List doValidate() {
      List errors = new ArrayList();
      mRoot.validate(errors);
      return errors;
   }
}
