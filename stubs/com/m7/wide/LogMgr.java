// Stand-in for the host IDE framework: the host's logs, written to standard error.
package com.m7.wide;

public class LogMgr
{
   private static final Logger UNHANDLED = new Logger();

   public static Logger getUnhandledExceptionLogger() {
      return UNHANDLED;
   }

   public static class Logger
   {
      public void error(Object message) {
         error(message, null);
      }

      public void error(Object message, Throwable t) {
         log("ERROR", message, t);
      }

      public void warn(Object message, Throwable t) {
         log("WARN", message, t);
      }

      private void log(String level, Object message, Throwable t) {
         System.err.println(level + ": " + message);
         if (t != null)
            t.printStackTrace();
      }
   }
}
