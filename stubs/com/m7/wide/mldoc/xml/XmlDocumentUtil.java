// Stand-in for the host IDE framework: XML-aware edits that follow the DTD's order of tags.
package com.m7.wide.mldoc.xml;

import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.mldoc.TextElem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlDocumentUtil
{
   // The path starts at the document's root tag, which must exist.
   public static TagElem ensureTagPath(Document doc, String path) {
      String[] names = path.split("/", 2);
      TagElem root = doc.getContentRootTag();
      if (root == null || !root.getTagDefinition().getName().equals(names[0]))
         throw new IllegalArgumentException("The document's root tag is not " + names[0]);
      return names.length > 1 ? ensureTagPath(root, names[1]) : root;
   }

   // The first tag of each name on the path below the tag; missing ones are inserted.
   public static TagElem ensureTagPath(TagElem tag, String path) {
      String[] names = path.split("/");
      for (int i = 0; i < names.length; i++) {
         TagElem child = ElementIteratorUtil.getFirstTag(names[i], tag);
         tag = child != null ? child : insertTag(tag.getDocument().createTagElement(null, names[i]), tag, null);
      }
      return tag;
   }

   // The tag goes after the last child tag that the parent's DTD content model does not order after
   // it, on a line of its own indented like the first child tag (callers pass a null before).
   public static TagElem insertTag(TagElem tag, TagElem parent, Object before) {
      List order = parent.getTagDefinition().getChildNames();
      List children = parent.getChildren();
      int index = 0;
      String indent = null;
      for (int i = 0; i < children.size(); i++) {
         if (children.get(i) instanceof TagElem) {
            if (indent == null)
               indent = (i > 0) ? blank(children.get(i - 1)) : "";
            if (rank(order, (TagElem)children.get(i)) <= rank(order, tag))
               index = i + 1;
         }
      }
      if (indent == null)
         indent = (children.isEmpty() ? "\n" : blank(children.get(children.size() - 1))) + "   ";
      DocFragmentElem fragment = new DocFragmentElem(tag.getDocument());
      fragment.appendChild(new TextElem(tag.getDocument(), indent));
      fragment.appendChild(tag);
      parent.insertChild(index, fragment);
      return tag;
   }

   public static void insertTagFragment(DocFragmentElem fragment, TagElem parent, Object before) {
      for (Iterator it = new ArrayList(fragment.getChildren()).iterator(); it.hasNext();) {
         Object child = it.next();
         if (child instanceof TagElem)
            insertTag((TagElem)child, parent, before);
      }
   }

   private static int rank(List order, TagElem tag) {
      int rank = order.indexOf(tag.getTagDefinition().getName());
      return rank >= 0 ? rank : order.size();
   }

   private static String blank(Object elem) {
      return (elem instanceof TextElem && ((TextElem)elem).isBlank()) ? ((TextElem)elem).getText() : "";
   }
}
