package com.m7.wide.hibernate;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the plug-in loaded as the host loads it, sample files and Swing lookups.
 */
public class Samples
{
   /** A Hibernate 3.0 DOCTYPE; %1$s is "configuration" or "mapping". */
   public static final String DOCTYPE = "<?xml version=\"1.0\"?>\n<!DOCTYPE hibernate-%1$s PUBLIC " +
      "\"-//Hibernate/Hibernate %1$s DTD 3.0//EN\" " +
      "\"http://hibernate.sourceforge.net/hibernate-%1$s-3.0.dtd\">\n";
   /** A configuration file with an empty session-factory. */
   public static final String CFG = String.format(DOCTYPE, "configuration") +
      "<hibernate-configuration><session-factory/></hibernate-configuration>\n";

   public static void loadPlugin() throws Exception {
      example.Ide.loadPlugin(new File(System.getProperty("plugin.dir", "plugin")));
   }

   public static void write(File file, String text) throws Exception {
      file.getParentFile().mkdirs();
      Files.writeString(file.toPath(), text);
   }

   /** The components under c, depth first. */
   public static List<Component> all(Component c) {
      List<Component> list = new ArrayList<>(List.of(c));
      if (c instanceof Container)
         for (Component child : ((Container)c).getComponents())
            list.addAll(all(child));
      return list;
   }

   public static <T> T find(Component c, Class<T> cls, int index) {
      return cls.cast(all(c).stream().filter(cls::isInstance).toArray()[index]);
   }
}
