// Stand-in for the host IDE framework: a slash-separated path of tag names, such as "a/b".
package com.m7.wide.mldoc.xml;

public class TagPath
{
   private final String mPath;

   public TagPath(String path) {
      mPath = path;
   }

   public String toString() {
      return mPath;
   }
}
