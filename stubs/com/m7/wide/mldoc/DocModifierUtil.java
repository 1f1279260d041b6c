// Stand-in for the host IDE framework: edits on a document's tags.
package com.m7.wide.mldoc;

public class DocModifierUtil
{
   public static void deleteEntireTag(TagElem tag) {
      tag.detach();
   }
}
