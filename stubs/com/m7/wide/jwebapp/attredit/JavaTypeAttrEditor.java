// Stand-in for the host IDE framework: an editor for an attribute that names a Java class.
package com.m7.wide.jwebapp.attredit;

import com.m7.util.FileUtil;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.jstudio.util.ListDialog;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagAttribute;

import java.io.File;
import java.util.Iterator;
import java.util.TreeSet;

public class JavaTypeAttrEditor extends DefaultAttrEditor
{
   public JavaTypeAttrEditor(DocumentElement elem, TagAttribute ta) {
      super(elem, ta);
   }

   // The class name the value holds literally, or null.
   protected String getClassName() {
      return ElementUtil.getFixedAttrValue(getElement(), getValue());
   }

   public boolean hasCustomEditor() {
      return true;
   }

   // Lets the user choose one of the web app's classes (WEB-INF/classes, inner classes aside), the current one
   // selected; null when cancelled.
   public AttributeValue customEdit() {
      File dir = ((JavaWebApp) getElement().getDocument().getWebApp()).getClassesFolder();
      TreeSet names = new TreeSet();
      for (Iterator it = FileUtil.getFiles(dir, ".class", true).iterator(); it.hasNext();) {
         String path = FileUtil.getRelative(dir, (File) it.next());
         if (path.indexOf('$') < 0)
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
      }
      Object chosen = ListDialog.choose(names, getClassName(), getAttribute().getName());
      return chosen != null ? new AttributeValue((String) chosen) : null;
   }
}
