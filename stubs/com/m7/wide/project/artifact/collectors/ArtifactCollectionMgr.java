// Stand-in for the host IDE framework: artifact collection helpers.
package com.m7.wide.project.artifact.collectors;

import com.m7.wide.mldoc.TagElem;

public class ArtifactCollectionMgr
{
   // A range is the element it covers, also for one of its attributes.
   public static Object getSrcRange(TagElem elem, String attrName) {
      return elem.getRange();
   }
}
