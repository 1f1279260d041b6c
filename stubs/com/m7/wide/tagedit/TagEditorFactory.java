// Stand-in for the host IDE framework: makes the tag editor that the tag data names for a tag.
package com.m7.wide.tagedit;

import com.m7.wide.jstudio.tags.DefaultTagEditor;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagElem;

public class TagEditorFactory
{
   // The class of the tag data line <tag>.editor, else DefaultTagEditor; made for form editing.
   public static TagEditor createTagEditor(TagElem tag) {
      String cls = tag.getDocument().getMetaData().getTagData(tag.getTagDefinition().getName() + ".editor");
      try {
         return (TagEditor)Class.forName(cls != null ? cls : DefaultTagEditor.class.getName())
            .getConstructor(DocumentElement.class, TagEditInfo.class).newInstance(tag, new TagEditInfo(true, false));
      }
      catch (ReflectiveOperationException ex) {
         throw new IllegalStateException("Cannot create the tag editor " + cls, ex);
      }
   }
}
