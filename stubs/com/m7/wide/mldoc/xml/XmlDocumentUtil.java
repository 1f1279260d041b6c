// Stand-in for the host IDE framework: XML-aware edits that follow the DTD's order of tags.
package com.m7.wide.mldoc.xml;

import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;

public class XmlDocumentUtil
{
   public static TagElem ensureTagPath(Document doc, String path) {
      throw new UnsupportedOperationException("J11");
   }

   public static TagElem ensureTagPath(TagElem tag, String path) {
      throw new UnsupportedOperationException("J11");
   }

   public static TagElem insertTag(TagElem tag, TagElem parent, Object before) {
      throw new UnsupportedOperationException("J6");
   }

   public static void insertTagFragment(DocFragmentElem fragment, TagElem parent, Object before) {
      throw new UnsupportedOperationException("J6");
   }
}
