// Stand-in for the host IDE framework: a named query tag of a mapping document.
package com.m7.wide.orm.mapping;

import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;

public abstract class QueryElem extends TagElem
{
   public QueryElem(Document doc) {
      super(doc);
   }
}
