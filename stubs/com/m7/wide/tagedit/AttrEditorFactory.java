// Stand-in for the host IDE framework: makes the attribute editor that the tag data names for an attribute.
package com.m7.wide.tagedit;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;

public class AttrEditorFactory
{
   // The class of the tag data line <tag>.<attribute>.editor, else DefaultAttrEditor; it shows the tag's value.
   public static AttrEditor createAttrEditor(TagElem tag, TagAttribute attr) {
      String cls = tag.getDocument().getMetaData()
         .getTagData(tag.getTagDefinition().getName() + "." + attr.getName() + ".editor");
      DefaultAttrEditor editor;
      try {
         editor = (DefaultAttrEditor)Class.forName(cls != null ? cls : DefaultAttrEditor.class.getName())
            .getConstructor(DocumentElement.class, TagAttribute.class).newInstance(tag, attr);
      }
      catch (ReflectiveOperationException ex) {
         throw new IllegalStateException("Cannot create the attribute editor " + cls, ex);
      }
      editor.initValue(tag.getAttributeValue(attr.getName()));
      return editor;
   }
}
