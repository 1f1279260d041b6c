/*
 * Represents a Hibernate mapping XML document. It reads document-wide defaults (package, schema,
 * default access) from the root tag, tells a 2.0 file from a 3.0 file by its DTD file name, and
 * merges a newly generated single-entity mapping into an existing file. Validation adds a
 * duplicate-name check over the properties of each entity.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.util.FileUtil;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.mldoc.DocumentMetaData;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.mldoc.ValidationUtil;
import com.m7.wide.mldoc.xml.XmlDocumentUtil;
import com.m7.wide.orm.mapping.EntityPropertyElem;
import com.m7.wide.orm.mapping.MappingDoc;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.util.List;

/** Hibernate mapping file. */
public class HibMappingDoc extends MappingDoc
{
 public static final String DOC_TYPE = "text/xml/hibernate-mapping";
 /**
  * The version constants start at 1 so that 0 in mVersion can mean "not yet worked out".
  */
 public static final int VERSION_2_0 = 1;
 public static final int VERSION_3_0 = 2;

 public static final String ROOT_TAG_NAME = "hibernate-mapping";
 
 private static final String PACKAGE_ATTR = "package";
 private static final String SCHEMA_ATTR = "schema";
 private static final String DEFAULT_ACCESS_ATTR = "default-access";
 private static final String FIELD_ACCESS = "field";

 /**
  * Cached by getVersion on first call; 0 until then.
  */
 private int mVersion;

 public HibMappingDoc(DocumentMetaData metadata, WebApp webapp)
 {
  super(metadata, webapp);
 }


 public ClassElem addClass(ClassElem classTag)
 {
  // The root tag is ensured before insertion, so a document without a root still takes the class.
  TagElem rootTag = XmlDocumentUtil.ensureTagPath(this, ROOT_TAG_NAME);
  return (ClassElem)XmlDocumentUtil.insertTag(classTag, rootTag, null);
 }

 public boolean isDefaultAccessProperty()
 {
  String saccess = null;
  TagElem root = getContentRootTag();
  if (root != null)
   saccess = ElementUtil.getFixedAttrValue(root, DEFAULT_ACCESS_ATTR);
  // Property access is the answer unless the attribute is exactly "field"; a missing attribute, a
  // missing root or any other value, even "FIELD", counts as property access.
  return ((saccess == null) ||
          !saccess.equals(FIELD_ACCESS));
 }

 public void setDefaultAccessProperty(boolean isPropertyAccess)
 {
  // Returns early when nothing changes; property access is expressed by removing the attribute,
  // not by writing a value, and without a root tag nothing is written.
  if (isDefaultAccessProperty() == isPropertyAccess)
   return;
  TagElem root = getContentRootTag();
  if (root != null)
  {
   if (isPropertyAccess)
    root.setAttributeValue(DEFAULT_ACCESS_ATTR, null);
   else
    root.setAttributeValue(DEFAULT_ACCESS_ATTR, new AttributeValue(FIELD_ACCESS));
  }
 }

 public static String getUpdatedAutoGenContent(File existingFile, HibMappingDoc newDocument)
  throws Exception
 {
  // The new document must hold exactly one entity, checked only by an assertion; the existing file
  // is parsed again into a separate document, and null is returned unless it also holds exactly
  // one entity.
  List newEntities = newDocument.getEntities();
  assert newEntities.size() == 1;
  TagElem newTag = (TagElem)newEntities.get(0);

  HibMappingDoc oldDocument = (HibMappingDoc)DocumentFactory.createDocument(
                                              FileUtil.getFileUrl(existingFile),
                                              newDocument.getWebApp()
                                             );
  List oldEntities = oldDocument.getEntities();
  if (oldEntities.size() != 1)
   return null; // old file is not entity mapping.
  TagElem oldTag = (TagElem)oldEntities.get(0);
  
  // Hand update the entities.
  String[] excludeAttrNames = {"name", "lazy", "table", "schema",
                               "catalog", "mutable", "persister",
                               "dynamic-update", "dynamic-insert"};
  String[] excludeTagNames = {"id", "composite-id", "version", "timestamp",
                              "property",
                              HibEntityRefPropertyElem.MANY_TO_ONE_TAG,
                              HibEntityRefPropertyElem.ONE_TO_ONE_TAG,
                              "any",
                              HibCollectionPropertyElem.MAP_TAG,
                              HibCollectionPropertyElem.SET_TAG,
                              HibCollectionPropertyElem.LIST_TAG,
                              HibCollectionPropertyElem.BAG_TAG,
                              "idbag",
                              HibCollectionPropertyElem.ARRAY_TAG,
                              "primitive-array"};
  TagElem updatedTag = ElementUtil.updateTag(newTag, oldTag, excludeAttrNames, excludeTagNames);

  // The old entity's range is replaced by the merged tag and the root attributes are overwritten
  // from the new document, so the returned text keeps every other part of the existing file.
  oldDocument.getModifier().replace(oldTag.getRange(), new DocFragmentElem(updatedTag));
  // Also update the root tag attributes, in case something changed.
  oldDocument.getContentRootTag().replaceAttributeValues(
   newDocument.getContentRootTag().getAttributeValues());
  
  return oldDocument.getText().toString(); // Updated XML.
 }

 public int getVersion()
 {
  // Worked out once: "hibernate-mapping-2.0.dtd" gives VERSION_2_0 and any other DTD name gives
  // VERSION_3_0; with a null name, assertions fail when enabled, and otherwise the result is
  // VERSION_3_0.
  if (mVersion == 0)
  {
   final String dtdFileName = getTagLibFileName();
   if (dtdFileName != null)
   {
    if (dtdFileName.equals("hibernate-mapping-2.0.dtd"))
     mVersion = VERSION_2_0;
    else
     mVersion = VERSION_3_0;
   }
   else
   {
    // In general dtdFileName should never be null.
    assert false;
    // We just pretend it's a 3.0 file.
    mVersion = VERSION_3_0;
   }
  }
  return mVersion;
 }

 public String getDefaultPackage()
 {
  TagElem root = getContentRootTag();
  if (root != null)
   return ElementUtil.getFixedAttrValue(root, PACKAGE_ATTR);
  return null;
 }

 public String getDefaultSchema()
 {
  TagElem root = getContentRootTag();
  if (root != null)
   return ElementUtil.getFixedAttrValue(root, SCHEMA_ATTR);
  return null;
 }

 /**
  * Documents of this type always report false here.
  */
 public boolean isTypeBased() 
 {
     return false; 
 }

 public void saveTypeBasedDocument() throws Exception{
     assert false;
 }

 protected List doValidate()
 {
  // Starts from the inherited errors, then for each entity asks ValidationUtil to check its
  // EntityPropertyElem children by their "name" attribute, adding to the same list.
  List errors = super.doValidate();
  List classes = getEntities();
  int n = classes.size();
  for(int i = 0; i < n; i++)
  {
   ClassElem classTag = (ClassElem)classes.get(i);
   ValidationUtil.validateDuplicate(classTag,
                                    EntityPropertyElem.class,
                                    "name",
                                    errors);
  }
  return errors;
 }
}
