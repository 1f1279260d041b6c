// Stand-in for the host IDE framework: a document that cannot be loaded or parsed.
package com.m7.wide.mldoc;

public class DocumentException extends Exception
{
   public DocumentException(String message, Throwable cause) {
      super(message, cause);
   }
}
