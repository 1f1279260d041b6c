// Stand-in for the host IDE framework: base of all elements of a document's tree.
package com.m7.wide.mldoc;

import com.m7.wide.project.artifact.collectors.IArtifactCollectionMgr;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class DocumentElement implements Cloneable
{
   private final Document mDocument;
   private DocumentElement mParent;
   private List mChildren = new ArrayList();

   protected DocumentElement(Document doc) {
      mDocument = doc;
   }

   public Document getDocument() {
      return mDocument;
   }

   public DocumentElement getParent() {
      return mParent;
   }

   public List getChildren() {
      return Collections.unmodifiableList(mChildren);
   }

   // Only tags have attributes and a definition; TagElem overrides these.
   public AttributeValue getAttributeValue(String name) {
      return null;
   }

   public TagDefinition getTagDefinition() {
      return null;
   }

   // A fragment's children are appended in its place; an element is moved from its old parent.
   public void appendChild(DocumentElement child) {
      insertChild(mChildren.size(), child);
   }

   public void insertChild(int index, DocumentElement child) {
      if (child instanceof DocFragmentElem) {
         List children = new ArrayList(child.mChildren);
         for (Iterator it = children.iterator(); it.hasNext();)
            insertChild(index++, (DocumentElement)it.next());
         return;
      }
      child.detach();
      child.mParent = this;
      mChildren.add(Math.min(index, mChildren.size()), child);
   }

   void detach() {
      if (mParent != null)
         mParent.mChildren.remove(this);
      mParent = null;
   }

   // True when the element is in its document's tree (a copy knows its original's parent but is not its child).
   public boolean isAdopted() {
      DocumentElement top = this;
      while (top.mParent != null && top.mParent.mChildren.contains(top))
         top = top.mParent;
      return top == mDocument.mRoot;
   }

   // Appends the element's markup.
   void write(StringBuilder sb) {
      for (Iterator it = mChildren.iterator(); it.hasNext();)
         ((DocumentElement)it.next()).write(sb);
   }

   public void validate(List errors) {
      for (Iterator it = mChildren.iterator(); it.hasNext();)
         ((DocumentElement)it.next()).validate(errors);
   }

   public void collectArtifacts(IArtifactCollectionMgr mgr) {
      for (Iterator it = mChildren.iterator(); it.hasNext();)
         ((DocumentElement)it.next()).collectArtifacts(mgr);
   }

   // A deep copy of the same class, outside any tree but with the same parent.
   public Object clone() {
      try {
         DocumentElement copy = (DocumentElement)super.clone();
         copy.mChildren = new ArrayList();
         for (Iterator it = mChildren.iterator(); it.hasNext();)
            copy.appendChild((DocumentElement)((DocumentElement)it.next()).clone());
         return copy;
      }
      catch (CloneNotSupportedException ex) {
         throw new IllegalStateException(ex);
      }
   }
}
