// Stand-in for the host IDE framework: a tag that stands for a property of a Java bean.
package com.m7.wide.jwebapp.beandoc;

import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;

public abstract class BeanPropertyElem extends TagElem
{
   public BeanPropertyElem(Document doc) {
      super(doc);
   }

   // Each kind of property tag knows which attribute names the property.
   public abstract String getBeanPropertyName();
}
