package com.m7.wide.hibernate;

import com.m7.wide.ResourceUtil;

import java.util.ResourceBundle;

/**
 * ResourceUtil, as the name indicates, handles localized resources.
 */
public class  HibernateResourceUtil extends ResourceUtil
{
   private static HibernateResourceUtil instance = null;

   /**
    * Lazily created singleton. It is synchronized so that concurrent first calls create only one
    * instance.
    */
   public static synchronized HibernateResourceUtil getInstance()
   {
      if (instance == null)
      {
         instance = new HibernateResourceUtil();
      }

      return instance;
   }


   /**
    * Gets a String message from the required resource file using the supplied
    * message key value.
    * @param baseName resource name from which the bundle will be found
    * @param key key value used to find the message in the ResourceBundle
    * @return the localized message from the resource file with the specified key
    */
   public String getMessage(String baseName, String key)
   {
      // Looked up with the default locale. A missing bundle or key throws
      // MissingResourceException.
      ResourceBundle rb = ResourceBundle.getBundle(baseName);
      return rb.getString(key);
   }

}
