// Stand-in for the host IDE framework: a configuration error.
package com.m7.wide;

public class ConfigException extends Exception
{
   public ConfigException(String message) {
      super(message);
   }
}
