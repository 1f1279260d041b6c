// Stand-in for the host IDE framework: validation of Java names in documents.
package com.m7.wide.jwebapp;

import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementMessage;

import java.io.File;
import java.util.List;

public class JavaValidationUtil
{
   // An error unless the name is a class of the project: compiled, in a jar or a source file.
   public static void validateType(DocumentElement elem, String className, List errors) {
      JavaWebApp webApp = (JavaWebApp)elem.getDocument().getWebApp();
      if (!webApp.hasClass(className) &&
            !new File(webApp.getSrcFolder(), className.replace('.', '/') + ".java").isFile())
         errors.add(new ElementMessage(elem, "\"" + className + "\" is not a Java type of the project",
            ElementMessage.ERROR));
   }
}
