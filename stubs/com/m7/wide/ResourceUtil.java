// Stand-in for the host IDE framework: localized messages from resource bundles.
package com.m7.wide;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceUtil
{
   protected ResourceUtil() {
   }

   public String getMessage(String baseName, String key) {
      return ResourceBundle.getBundle(baseName).getString(key);
   }

   public String getMessage(String baseName, String key, Object... args) {
      return MessageFormat.format(getMessage(baseName, key), args);
   }
}
