// Stand-in for the host IDE framework: loads images once and shares them.
package com.m7.wide.doceditor;

import com.m7.wide.mldoc.Document;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ImageCache
{
   private static final Map sImages = new HashMap();

   // Loads "images/" + name relative to baseClass.
   public static Image getImage(Document doc, String name, Class baseClass) {
      URL url = baseClass.getResource("images/" + name);
      if (url == null) {
         throw new IllegalArgumentException("No image images/" + name + " beside " + baseClass.getName());
      }
      return getImage(doc, url);
   }

   // Images are shared by URL, whatever the document.
   public static synchronized Image getImage(Document doc, URL url) {
      String key = url.toString();
      Image image = (Image) sImages.get(key);
      if (image == null) {
         try {
            image = ImageIO.read(url);
         }
         catch (IOException e) {
            throw new UncheckedIOException(e);
         }
         if (image == null) {
            throw new IllegalArgumentException("Not an image: " + url);
         }
         sImages.put(key, image);
      }
      return image;
   }
}
