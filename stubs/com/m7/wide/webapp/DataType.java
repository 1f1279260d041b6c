// Stand-in for the host IDE framework: a Java type, read by reflection from a (generic) type.
package com.m7.wide.webapp;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataType
{
   private final Type mType;
   private final Class mClass;

   public DataType(Type type) {
      mType = type;
      mClass = erase(type);
   }

   private static Class erase(Type type) {
      if (type instanceof ParameterizedType)
         return erase(((ParameterizedType)type).getRawType());
      if (type instanceof GenericArrayType)
         return erase(((GenericArrayType)type).getGenericComponentType()).arrayType();
      if (type instanceof TypeVariable)
         return erase(((TypeVariable)type).getBounds()[0]);
      if (type instanceof WildcardType)
         return erase(((WildcardType)type).getUpperBounds()[0]);
      return (Class)type;
   }

   // The source form of the name: "java.lang.String", "int", "byte[]".
   public String getName() {
      return mClass.getTypeName();
   }

   public boolean isArray() {
      return mClass.isArray();
   }

   public boolean isEnumerable() {
      return mClass.isArray() || Collection.class.isAssignableFrom(mClass) || Map.class.isAssignableFrom(mClass);
   }

   public boolean isString() {
      return mClass == String.class;
   }

   public boolean isNumeric() {
      return Number.class.isAssignableFrom(mClass)
         || (mClass.isPrimitive() && mClass != boolean.class && mClass != char.class && mClass != void.class);
   }

   public boolean isDate() {
      return Date.class.isAssignableFrom(mClass) || Calendar.class.isAssignableFrom(mClass);
   }

   // The element type of an array or a parameterized collection (a map's value type), else null.
   public DataType getComponentType() {
      if (mType instanceof GenericArrayType)
         return new DataType(((GenericArrayType)mType).getGenericComponentType());
      if (mClass.isArray())
         return new DataType(mClass.getComponentType());
      if (mType instanceof ParameterizedType && isEnumerable()) {
         Type[] args = ((ParameterizedType)mType).getActualTypeArguments();
         return new DataType(args[args.length - 1]);
      }
      return null;
   }

   // The instance fields, those of superclasses first, in declaration order.
   public List getFields() {
      List fields = new ArrayList();
      if (mClass.isPrimitive() || mClass.isArray() || mClass.isInterface())
         return fields;
      for (Class c = mClass; c != null && c != Object.class; c = c.getSuperclass()) {
         List own = new ArrayList();
         java.lang.reflect.Field[] declared = c.getDeclaredFields();
         for (int i = 0; i < declared.length; i++) {
            int mods = declared[i].getModifiers();
            if (!Modifier.isStatic(mods) && !declared[i].isSynthetic())
               own.add(new Field(declared[i].getName(), new DataType(declared[i].getGenericType())));
         }
         fields.addAll(0, own);
      }
      return fields;
   }

   public Field getField(String name) {
      for (Iterator it = getFields().iterator(); it.hasNext();) {
         Field field = (Field)it.next();
         if (field.getName().equals(name))
            return field;
      }
      return null;
   }

   public static class Field
   {
      private final String mName;
      private final DataType mType;

      public Field(String name, DataType type) {
         mName = name;
         mType = type;
      }

      public String getName() {
         return mName;
      }

      public DataType getType() {
         return mType;
      }
   }
}
