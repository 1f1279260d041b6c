// Stand-in for the host IDE framework: a validation message bound to a document element.
package com.m7.wide.mldoc;

public class ElementMessage
{
   public static final int ERROR = 0;
   public static final int WANNABE_ERROR = 1;

   private final DocumentElement mElement;
   private final String mMessage;
   private final int mSeverity;

   public ElementMessage(DocumentElement element, String message, int severity) {
      mElement = element;
      mMessage = message;
      mSeverity = severity;
   }

   public DocumentElement getElement() {
      return mElement;
   }

   public String getMessage() {
      return mMessage;
   }

   public int getSeverity() {
      return mSeverity;
   }
}
