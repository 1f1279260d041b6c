/*
 * Turns the fields of a Java data type into Hibernate mapping tags for one entity: id and simple
 * properties, many-to-one references and collections. Each tag is created through the entity tag's
 * document and then given a bean property name and attributes. getMappingDisplayStr reads a column
 * name back from a mapped tag so it can be shown.
 */
package com.m7.wide.hibernate.importjava;

import com.m7.wide.LogMgr;
import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.hibernate.mapping.ClassElem;
import com.m7.wide.hibernate.mapping.CollectionElementElem;
import com.m7.wide.hibernate.mapping.GeneratorElem;
import com.m7.wide.hibernate.mapping.HibAttrEditorUtil;
import com.m7.wide.hibernate.mapping.HibCollectionPropertyElem;
import com.m7.wide.hibernate.mapping.HibernateTypes;
import com.m7.wide.hibernate.mapping.SimplePropertyElem;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.orm.importjava.ImportJavaMapper;
import com.m7.wide.orm.mapping.EntityPropertyElem;
import com.m7.wide.orm.mapping.EntityRefPropertyElem;
import com.m7.wide.webapp.DataType;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class HibImportJavaMapper extends ImportJavaMapper {
	public HibImportJavaMapper(ClassElem classTag, String pkProp) {
		super(classTag, pkProp);
	}

	/**
	 * For a collection, the result is the name attribute of the first column under the first key
	 * tag. For any other tag it is the column attribute, falling back to the bean property name
	 * only for simple properties. The result can be null, for example for a many-to-one tag with
	 * no column attribute.
	 */
	public String getMappingDisplayStr(EntityPropertyElem epe) {
		String displayStr = null;
		if (epe instanceof HibCollectionPropertyElem) {
			TagElem keyTag = ElementIteratorUtil.getFirstTag("key", epe);

			if (keyTag != null) {
				TagElem colTag = ElementIteratorUtil
						.getFirstTag("column", keyTag);

				if (colTag != null) {
					displayStr = ElementUtil.getFixedAttrValue(colTag, "name");
				}
			}
		} else {
			displayStr = ElementUtil.getFixedAttrValue(epe, "column");

			if ((displayStr == null) && (epe instanceof SimplePropertyElem)) {
				displayStr = epe.getBeanPropertyName();
			}
		}

		return displayStr;
	}

	/**
	 * Builds an id or property tag for a field. An id tag also gets a generator: identity when the
	 * default column auto-increments, otherwise (also when that cannot be read) assigned.
	 */
	protected EntityPropertyElem mapProperty(DataType.Field field, boolean isId) {
		String tagName = (isId) ? "id" : "property";

		SimplePropertyElem spe = (SimplePropertyElem) getEntityTag()
				.getDocument().createTagElement(null, tagName);

		String propName = field.getName();
		spe.setBeanPropertyName(propName);

		DataType dt = field.getType();
		if (dt.isEnumerable()) {
			// Enumerables are mapped as binary
			spe.setHibernateType("binary");
		} else {
			String javaType = dt.getName();
			spe.setHibernateType(HibernateTypes.fromJavaType(javaType));
		}

		// computeDefaultCol may return null. In that case no column attributes are set, and an id
		// gets the assigned generator below. Attributes are copied only when the derived map is
		// non-empty.
		DatabaseColumn column = computeDefaultCol(propName);
		if (column != null) {
			Map map = HibAttrEditorUtil.getColumnAttributes(spe, column);

			if (!map.isEmpty()) {
				spe.setAttributeValues(map);
			}
		}

		if (isId) {
			GeneratorElem genTag = (GeneratorElem) getEntityTag().getDocument()
					.createTagElement(null, "generator");

			try {
				if ((column != null) && column.isAutoIncrement()) {
					genTag.setScheme("identity");
				} else {
					genTag.setScheme("assigned");
				}
			} catch (SQLException ex) {
				LogMgr.getUnhandledExceptionLogger().error("mapProperty", ex);
				genTag.setScheme("assigned");
			}

			// The generator tag is appended as a child wrapped in a DocFragmentElem.
			spe.appendChild(new DocFragmentElem(genTag));
		}

		return spe;
	}

	/**
	 * The referenced entity class is the field's type name. Cascade is always set to none.
	 */
	protected EntityPropertyElem mapManyToOne(DataType.Field field) {
		EntityRefPropertyElem bpe = (EntityRefPropertyElem) getEntityTag()
				.getDocument().createTagElement(null, "many-to-one");
		bpe.setBeanPropertyName(field.getName());
		bpe.setRefEntityClassName(field.getType().getName());
		bpe.setAttributeValue("cascade", new AttributeValue("none"));

		return bpe;
	}

	protected EntityPropertyElem mapOneToMany(DataType.Field field) {
		String tagName;
		String collectionElemType = null;
		DataType dt = field.getType();
		String typeName = dt.getName();

		// A Map type gets a map tag with no element type, because its component type is never
		// read.
		if (typeName.equals(Map.class.getName())) {
			tagName = "map";
		} else {
			if (dt.isArray()) {
				tagName = "array";
			} else if (typeName.equals(List.class.getName())) {
				tagName = "list";
			} else {
				tagName = "set";
			}

			DataType compType = dt.getComponentType();
			if (compType != null) {
				collectionElemType = compType.getName();
			}
		}

		HibCollectionPropertyElem cpe = (HibCollectionPropertyElem) getEntityTag()
				.getDocument().createTagElement(null, tagName);
		cpe.setBeanPropertyName(field.getName());
		// set lazy explicitly when the tag supports it
		if (cpe.getTagDefinition().getAttribute("lazy") != null) {
			cpe.setAttributeValue("lazy", new AttributeValue("true"));
		}
		// set cascade explicitly when the tag supports it
		if (cpe.getTagDefinition().getAttribute("cascade") != null) {
			cpe.setAttributeValue("cascade", new AttributeValue("none"));
		}

		// A basic value component type, such as a String element, gets an element tag with its
		// Hibernate type. Otherwise a one-to-many tag is added. For a map, or any type without a
		// component type, that tag carries no entity class name.
		if ((collectionElemType != null)
				&& HibernateTypes.isBasicValueType(collectionElemType)) {
			CollectionElementElem elemTag = (CollectionElementElem) getEntityTag()
					.getDocument().createTagElement(null, "element");
			elemTag.setValueHibernateType(HibernateTypes
					.fromJavaType(collectionElemType));
			cpe.appendChild(elemTag);
		} else {
			CollectionElementElem oneToManyTag = (CollectionElementElem) getEntityTag()
					.getDocument().createTagElement(null, "one-to-many");
			if (collectionElemType != null) {
				oneToManyTag.setEntityClassName(collectionElemType);
			}
			cpe.appendChild(oneToManyTag);
		}

		return cpe;
	}
}
