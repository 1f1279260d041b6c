// Stand-in for the host IDE framework: artifact collection helpers.
package com.m7.wide.project.artifact.collectors;

import com.m7.wide.mldoc.TagElem;

public class ArtifactCollectionMgr
{
   public static Object getSrcRange(TagElem elem, String attrName) {
      throw new UnsupportedOperationException("J12");
   }
}
