// Stand-in for the host IDE framework: character data, a comment or a CDATA section in a document's tree.
package com.m7.wide.mldoc;

public class TextElem extends DocumentElement
{
   final String mStart, mEnd; // the markup around a comment or CDATA section; null for character data
   String mText;

   TextElem(Document doc, String start, String text, String end) {
      super(doc);
      mStart = start;
      mText = text;
      mEnd = end;
   }

   public TextElem(Document doc, String text) {
      this(doc, null, text, null);
   }

   // The characters; empty for a comment.
   public String getText() {
      return "<!--".equals(mStart) ? "" : mText;
   }

   public boolean isBlank() {
      return mStart == null && mText.trim().isEmpty();
   }

   void write(StringBuilder sb) {
      sb.append(mStart == null ? escape(mText, false) : mStart + mText + mEnd);
   }

   static String escape(String s, boolean attr) {
      s = s.replace("&", "&amp;").replace("<", "&lt;");
      return attr ? s.replace("\"", "&quot;") : s.replace(">", "&gt;");
   }
}
