// Stand-in for the host IDE framework: base of the property tag of an ORM config document.
package com.m7.wide.orm.config;

import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;

public abstract class ConfigPropElem extends TagElem
{
   public ConfigPropElem(Document doc) {
      super(doc);
   }
}
