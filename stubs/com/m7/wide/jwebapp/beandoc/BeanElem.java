// Stand-in for the host IDE framework: a tag that stands for a Java bean class.
package com.m7.wide.jwebapp.beandoc;

import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.webapp.DataType;

public class BeanElem extends TagElem
{
   public BeanElem(Document doc) {
      super(doc);
   }

   // The bean class's type.
   public DataType getDataType() {
      throw new UnsupportedOperationException("J20");
   }
}
