/*
 * Gives the generic document ORM editor its Hibernate parts: the import-schema, import-Java and
 * export-schema wizards, and the mapper used when importing Java classes.
 */
package com.m7.wide.hibernate;

import com.m7.wide.hibernate.exportschema.HibExportSchemaWizard;
import com.m7.wide.hibernate.importjava.HibImportJavaMapper;
import com.m7.wide.hibernate.importjava.HibImportJavaWizard;
import com.m7.wide.hibernate.importschema.HibImportSchemaWizard;
import com.m7.wide.hibernate.mapping.ClassElem;
import com.m7.wide.orm.editor.DocORMEditor;
import com.m7.wide.orm.exportschema.ExportSchemaWizard;
import com.m7.wide.orm.importjava.ImportJavaMapper;
import com.m7.wide.orm.importjava.ImportJavaWizard;
import com.m7.wide.orm.importschema.ImportSchemaWizard;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.webapp.WebApp;

public class HibORMEditor extends DocORMEditor
{
   public HibORMEditor(WebApp webApp) {
      super(webApp);
   }

   /**
    * The entity element must be a ClassElem, or the cast throws; null is passed as the mapper's
    * second argument.
    */
   protected ImportJavaMapper createMapper(EntityElem entityTag)
   {
      return new HibImportJavaMapper((ClassElem)entityTag, null);
   }

   public ImportSchemaWizard createImportSchemaWizard() {
      return new HibImportSchemaWizard(getWebApp());
   }

   public ImportJavaWizard createImportJavaWizard() {
      return new HibImportJavaWizard(getWebApp());
   }

   public ExportSchemaWizard createExportSchemaWizard() {
      return new HibExportSchemaWizard(getWebApp());
   }
}
