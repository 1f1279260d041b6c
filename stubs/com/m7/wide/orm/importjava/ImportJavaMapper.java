// Stand-in for the host IDE framework: maps the fields of a Java class to tags of a mapping.
package com.m7.wide.orm.importjava;

import com.m7.wide.LogMgr;
import com.m7.wide.database.ConnectionInfoMgr;
import com.m7.wide.database.ConnectionOpener;
import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.database.DatabaseFactory;
import com.m7.wide.database.DatabaseTable;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.mldoc.xml.XmlDocumentUtil;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.orm.mapping.EntityPropertyElem;
import com.m7.wide.webapp.DataType;
import com.m7.wide.webapp.WebApp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ImportJavaMapper
{
   private EntityElem mEntityTag;
   private String mPkPropName;
   private DatabaseTable mTable;
   private boolean mTableRead;

   public ImportJavaMapper(EntityElem entityTag, String pkPropName) {
      mEntityTag = entityTag;
      mPkPropName = pkPropName;
   }

   public EntityElem getEntityTag() {
      return mEntityTag;
   }

   // The compiled class, loaded through the project's class loader.
   static DataType getDataType(WebApp webApp, String className) throws ClassNotFoundException {
      return new DataType(((JavaWebApp)webApp).getAppClassLoader().loadClass(className));
   }

   // Adds a tag for each field of the entity's class that no property tag maps yet: JDK and
   // primitive types are basic, other classes entities; the new tags.
   public List mapFields() throws ClassNotFoundException {
      Set mapped = new HashSet();
      for (Iterator it = mEntityTag.getBeanProperties().iterator(); it.hasNext();)
         mapped.add(((EntityPropertyElem)it.next()).getBeanPropertyName());
      List tags = new ArrayList();
      DataType type = getDataType(mEntityTag.getDocument().getWebApp(), mEntityTag.getBeanClassName());
      for (Iterator it = type.getFields().iterator(); it.hasNext();) {
         DataType.Field field = (DataType.Field)it.next();
         if (mapped.contains(field.getName()))
            continue;
         String typeName = field.getType().getName();
         EntityPropertyElem tag;
         if (field.getName().equals(mPkPropName))
            tag = mapProperty(field, true);
         else if (field.getType().isEnumerable())
            tag = mapOneToMany(field);
         else if (typeName.indexOf('.') < 0 || typeName.startsWith("java."))
            tag = mapProperty(field, false);
         else
            tag = mapManyToOne(field);
         tags.add(XmlDocumentUtil.insertTag(tag, mEntityTag, null));
      }
      return tags;
   }

   // The column of the property's name in the entity's table (the class's name unless the tag
   // names one) on the database of the project's ORM configuration, whose URL names one of the
   // IDE's connections; null without one. Names match in any case.
   protected DatabaseColumn computeDefaultCol(String propName) {
      if (!mTableRead) {
         mTableRead = true;
         mTable = findTable();
      }
      return mTable != null ? mTable.getColumn(propName) : null;
   }

   private DatabaseTable findTable() {
      ORMConfigurator configurator = ORMPlugin.getORMConfigurator(mEntityTag.getDocument().getWebApp());
      ORMConfigDoc configDoc = configurator != null ? configurator.getConfigDoc() : null;
      ConfigConnectionInfoPropNames props = configurator != null ? configurator.getConnectionInfoPropNames() : null;
      if (configDoc == null || props == null)
         return null;
      String conn = ConnectionInfoMgr.getConnectionInfoByUrl(configDoc.getORMPropertyValue(props.getUrlProp()));
      if (conn == null)
         return null;
      String schema = configDoc.getORMPropertyValue(props.getSchemaProp());
      try {
         Database database = DatabaseFactory.create(new ConnectionOpener(ConnectionInfoMgr.getConnectionInfo(conn)), null);
         return database.findTable(schema, mEntityTag.getTableName(true));
      }
      catch (SQLException ex) {
         LogMgr.getUnhandledExceptionLogger().error("ImportJavaMapper.computeDefaultCol", ex);
      }
      return null;
   }

   public abstract String getMappingDisplayStr(EntityPropertyElem epe);

   protected abstract EntityPropertyElem mapProperty(DataType.Field field, boolean isId);

   protected abstract EntityPropertyElem mapManyToOne(DataType.Field field);

   protected abstract EntityPropertyElem mapOneToMany(DataType.Field field);
}
