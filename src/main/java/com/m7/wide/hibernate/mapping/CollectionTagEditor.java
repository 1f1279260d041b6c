/*
 * Builds the form panels that edit a collection property tag and keeps a cloned working copy of
 * that tag, which every field editor here writes into. createCustomAttrPanels picks the panels
 * from the tag's collection element child: an entity panel or a value panel, then a general
 * collection panel, or a single error panel when the element is missing or is neither kind. Each
 * edit lands in mUpdatedTag, and tagChanged then either fires a TagEditorEvent carrying a clone of
 * it or, for an element not yet adopted, installs it through setElement. setElement always
 * re-clones, so the working copy stays a separate object from the element the base editor shows.
 * getInsertFragment is a separate path that builds a new collection tag through a wizard.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.swing.wizard.WizardDialog;
import com.m7.util.SwingUtil;
import com.m7.wide.doceditor.DocEditorUtil;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.jstudio.tags.AttrEditorGroupPanel;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.jstudio.tags.DefaultTagEditor;
import com.m7.wide.jstudio.tags.attredit.TagChildAttrAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.mldoc.xml.XmlDocumentUtil;
import com.m7.wide.orm.mapping.DbAttrEditorHelper;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.AttrEditorFactory;
import com.m7.wide.tagedit.TagEditInfo;
import com.m7.wide.tagedit.TagEditorEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Form editor for collection tags whose field editors change only the private copy mUpdatedTag;
 * the shown element is replaced or an event is fired afterwards.
 */
public class CollectionTagEditor extends DefaultTagEditor {

    //region Collection-like tag editor override

    private HibCollectionPropertyElem mUpdatedTag;

    /**
     * Names for synthetic TagAttributes: these values are not attributes of the collection tag
     * itself but attributes of its child tags (class, column, type), which the child-attribute and
     * nested-column editors read and write.
     */
    private static final String ENTITY_CLASS_FIELD_NAME = "_entityClass";
    private static final String KEY_COL_FIELD_NAME = "_keyCol";
    private static final String VALUE_COL_FIELD_NAME = "_valueCol";
    private static final String VALUE_TYPE_FIELD_NAME = "_valueType";
    private static final String INDEX_COL_FIELD_NAME = "_indexCol";
    private static final String INDEX_TYPE_FIELD_NAME = "_indexType";

    /**
     * Creates a new Collection-like tag editor.
     *
     * @param elem  the collection tag that is edited
     */
    public CollectionTagEditor(DocumentElement elem, TagEditInfo editInfo) {
        super(elem, editInfo);
        // Edits go to a clone so the element given to the base editor is untouched until
        // tagChanged passes the result on; the cast requires elem to be a
        // HibCollectionPropertyElem.
        mUpdatedTag = (HibCollectionPropertyElem) elem.clone();
    }

    /**
     * Passes the working copy on after each edit: an adopted element is only reported through an
     * event carrying a fragment, while a detached one is swapped in directly.
     */
    private void tagChanged() {
        if (getElement().isAdopted()) {
            // fire TagEditorEvent with new tag
            TagEditorEvent event = new TagEditorEvent(this);

            // also set new tag in docFragment:
            DocFragmentElem fragment = new DocFragmentElem((DocumentElement) mUpdatedTag.clone());
            event.setDocFragment(fragment);
            fireTagEditorEvent(event);
        } else {
            // setElement (overridden below) clones its argument again, so afterwards the base
            // editor holds this copy and mUpdatedTag is a fresh clone of it.
            setElement(mUpdatedTag);    // internal update only, so related UI is notified
        }
    }

    /**
     * Field order is property name, entity class, join table (many-to-many only), key column,
     * referenced column (many-to-many only), then order-by if the tag defines it.
     */
    private AttrEditorGroupPanel getEntityPanel(CollectionElementElem collectionElemTag) {
        // attribute group panel for entity collection:
        String childTagName;
        String cardinalityLabel;
        boolean isManyToMany = collectionElemTag.isManyToMany();
        // The flag selects both the child tag whose class attribute is edited and the cardinality
        // text put into the group title, e.g. "many-to-many" with the taglib.manyToMany message.
        if (isManyToMany) {
            childTagName = "many-to-many";
            cardinalityLabel = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                      .mappingBaseName(),
                "taglib.manyToMany");
        } else {
            childTagName = "one-to-many";
            cardinalityLabel = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                      .mappingBaseName(),
                "taglib.oneToMany");
        }
        String title = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                      .mappingBaseName(),
            "editor.collection.entityGroupTitle", cardinalityLabel);
        String helpId = ElementUtil.getTagHelpId(mUpdatedTag);
        AttrEditorGroupPanel panel = new AttrEditorGroupPanel(title, null, false, false,
            isFormEditing(), isModal(), helpId);
        AttrEditor attrEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag,
            mUpdatedTag.getTagDefinition().getAttribute("name"));
        panel.addAttrEditor(attrEditor, HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                       .mappingBaseName(),
            "editor.collection.insert.propName"));

        // entity-class-reference field:
        addEntityClassFields(childTagName, panel);

        // join table for many-to-many case:
        if (isManyToMany) {
            // Only a many-to-many collection gets a table field, since it needs a separate join
            // table.
            attrEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag, mUpdatedTag.getTagDefinition().getAttribute("table"));
            panel.addAttrEditor(attrEditor, HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                    "editor.collection.joinTableLabel"));
        }

        // keyCol nested tag editor:
        addKeyColFields(panel);
        // The second column field edits the column of the many-to-many child, labelled with the
        // join table and the referenced entity's table.
        if (isManyToMany) {
            // many-to-many column settings:
            addManyToManyColFields(panel);
        }
        addOrderByFields(panel);

        return panel;
    }


    /**
     * Field order is property name, collection table, key column, then the value column and value
     * type, both stored on the element child tag.
     */
    private AttrEditorGroupPanel getValuePanel(CollectionElementElem collectionElemTag) {
        // attribute group panel for value collection:
        String title = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                      .mappingBaseName(),
            "editor.collection.valueGroupTitle");
        String helpId = ElementUtil.getTagHelpId(mUpdatedTag);
        AttrEditorGroupPanel panel = new AttrEditorGroupPanel(title, null, false, false,
            isFormEditing(), isModal(), helpId);
        AttrEditor attrEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag,
            mUpdatedTag.getTagDefinition().getAttribute("name"));
        panel.addAttrEditor(attrEditor, HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                       .mappingBaseName(),
            "editor.collection.insert.propName"));

        // collection table field:
        attrEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag, mUpdatedTag.getTagDefinition().getAttribute("table"));
        panel.addAttrEditor(attrEditor, HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                "editor.collection.collTableLabel"));

        // keyCol nested tag editor:
        addKeyColFields(panel);

        // value column:
        TagElem elemTag = TagChildAttrAttrEditor.getChildTag(mUpdatedTag, null, "element",
            "column", "");
        // The value column and value type editors share the one elemTag, so both write their
        // attribute into the same element child.
        AttrEditor valueColEditor = new TagChildAttrAttrEditor(mUpdatedTag,
            new TagAttribute(VALUE_COL_FIELD_NAME), elemTag, "column");
        String valueColDesc = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                     .mappingBaseName(),
            "editor.collection.valueColDesc");
        addColNameFields(panel, valueColEditor, valueColDesc);

        // value type:
        AttrEditor valueTypeEditor = new TagChildAttrAttrEditor(mUpdatedTag,
            new TagAttribute(VALUE_TYPE_FIELD_NAME), elemTag, "type");
        panel.addAttrEditor(valueTypeEditor,
            HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                                                   "editor.collection.valueTypeLabel"));

        return panel;
    }

    /**
     * Collects settings common to entity and value collections; each attribute editor is added
     * only when the tag definition declares that attribute, so a tag kind without one simply lacks
     * the field.
     */
    private AttrEditorGroupPanel getCollectionPanel(CollectionElementElem collectionElemTag) {
        String title = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                      .mappingBaseName(),
            "editor.collection.collGroupTitle",
            mUpdatedTag.getTagDefinition().getDisplayName());
        String helpId = ElementUtil.getTagHelpId(mUpdatedTag);
        AttrEditorGroupPanel panel = new AttrEditorGroupPanel(title, null, false, false,
            isFormEditing(), isModal(), helpId);

        // "index" nested tag editor, if applicable:
        String tagName = mUpdatedTag.getTagDefinition().getName();
        // Only map, list and array tags carry an index; any other tag name gets no index fields.
        if (tagName.equals("map") ||
            tagName.equals("list") ||
            tagName.equals("array")) {
            addIndexFields(panel);
        }

        // "cascade" attribute editor, if applicable:
        TagAttribute ta = mUpdatedTag.getTagDefinition().getAttribute("cascade");
        if (ta != null) {
            AttrEditor cascadeEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag, ta);
            // Sets "none" as the cascade editor's default value.
            cascadeEditor.setDefaultValue("none");
            panel.addAttrEditor(cascadeEditor,
                HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                                                       "editor.collection.cascadeLabel"));
        }

        // "lazy" attribute editor, if applicable:
        ta = mUpdatedTag.getTagDefinition().getAttribute("lazy");
        if (ta != null) {
            AttrEditor lazyEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag, ta);
            // Lazy is offered as a combo box rather than the factory's default rendering.
            lazyEditor.setRenderingType("combobox");
            panel.addAttrEditor(lazyEditor,
                HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                                                       "editor.collection.lazyLabel"));
        }

        // "inverse" attribute editor, if applicable:
        if (collectionElemTag.getEntityClassName() != null) {
            // Inverse is offered only when the collection element names an entity class, as tested
            // just above, and the tag definition declares it.
            ta = mUpdatedTag.getTagDefinition().getAttribute("inverse");
            if (ta != null) {
                AttrEditor inverseEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag, ta);
                panel.addAttrEditor(inverseEditor,
                    HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                                                           "editor.collection.inverseLabel"));
            }
        }

        return panel;
    }

    /**
     * Edits the class attribute of the one-to-many or many-to-many child through the synthetic
     * _entityClass attribute, so the collection tag itself gets no class attribute.
     */
    private void addEntityClassFields(String childTagName, AttrEditorGroupPanel panel) {
        TagElem childTag = TagChildAttrAttrEditor.getChildTag(mUpdatedTag, null, childTagName, null, null);
        AttrEditor entityClassEditor = new TagChildAttrAttrEditor(mUpdatedTag,
            new TagAttribute(ENTITY_CLASS_FIELD_NAME), childTag, "class");
        panel.addAttrEditor(entityClassEditor,
            HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                                                   "editor.collection.entityClassLabel"));
    }

    /**
     * Adds the key column editor, labelled with both table names; an unknown name is shown as the
     * undefinedTable message, e.g. a collection with no table of its own inside a class tag whose
     * table is known.
     */
    private void addKeyColFields(AttrEditorGroupPanel panel) {
        String collTableName = mUpdatedTag.getTableName(true);
        if (collTableName == null) {
            collTableName = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                "editor.collection.undefinedTable");
        }

        String entityTableName = null;
        // The owning entity's table comes from the nearest enclosing class tag; without one, the
        // fallback text below is used.
        ClassElem classTag = (ClassElem) DocEditorUtil.getTagParent(mUpdatedTag, ClassElem.class);
        if (classTag != null) {
            entityTableName = classTag.getTableName(true);
        }
        if (entityTableName == null) {
            entityTableName = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                "editor.collection.undefinedTable");
        }

        // Edits the name of key/column, which the nested editor ensures inside the working copy.
        AttrEditor colNameEditor = new NestedColAttrEditor(new TagAttribute(KEY_COL_FIELD_NAME),
            "key");
        String colNameDesc = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                    .mappingBaseName(),
            "editor.collection.keyColLabel", collTableName, entityTableName);
        addColNameFields(panel, colNameEditor, colNameDesc);
    }

    /**
     * Same layout as the key column, but labelled with the join table and the referenced entity's
     * table, and bound to many-to-many/column.
     */
    private void addManyToManyColFields(AttrEditorGroupPanel panel) {
        String intermediateTableName = mUpdatedTag.getTableName(true);
        if (intermediateTableName == null) {
            intermediateTableName = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                "editor.collection.undefinedTable");
        }

        String entityTableName = mUpdatedTag.getRefEntityTableName();
        if (entityTableName == null) {
            entityTableName = HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                "editor.collection.undefinedTable");
        }

        AttrEditor colNameEditor = new NestedColAttrEditor(new TagAttribute(KEY_COL_FIELD_NAME),
            "many-to-many");
        String colNameDesc = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                    .mappingBaseName(),
            "editor.collection.keyColLabel", intermediateTableName, entityTableName);
        addColNameFields(panel, colNameEditor, colNameDesc);
    }

    /**
     * Order-by is added only if the tag definition declares it.
     */
    private void addOrderByFields(AttrEditorGroupPanel panel) {
        TagAttribute ta = mUpdatedTag.getTagDefinition().getAttribute("order-by");
        if (ta != null) {
            AttrEditor attrEditor = AttrEditorFactory.createAttrEditor(mUpdatedTag, ta);
            panel.addAttrEditor(attrEditor, HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                           .mappingBaseName(),
                "editor.collection.orderByLabel"));
        }
    }

    /**
     * Adds the index column editor with map- or list-specific text; only a map also gets an index
     * type editor, both on the index child tag.
     */
    private void addIndexFields(AttrEditorGroupPanel panel) {
        boolean isMap = mUpdatedTag.getTagDefinition().getName().equals("map");
        String indexColRsrcKey;
        if (isMap) {
            indexColRsrcKey = "editor.collection.indexColDesc_map";
        } else {
            indexColRsrcKey = "editor.collection.indexColDesc_list";
        }
        TagElem indexTag = TagChildAttrAttrEditor.getChildTag(mUpdatedTag, null, "index",
            "column", "");
        AttrEditor indexColEditor = new TagChildAttrAttrEditor(mUpdatedTag,
            new TagAttribute(INDEX_COL_FIELD_NAME), indexTag, "column");
        String indexColDesc = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                     .mappingBaseName(),
            indexColRsrcKey);
        addColNameFields(panel, indexColEditor, indexColDesc);

        if (isMap) {
            AttrEditor indexTypeEditor = new TagChildAttrAttrEditor(mUpdatedTag,
                new TagAttribute(INDEX_TYPE_FIELD_NAME), indexTag, "type");
            panel.addAttrEditor(indexTypeEditor,
                HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                                                       "editor.collection.indexTypeLabel_map"));
        }
    }

    /**
     * Puts a descriptive label above the column-name editor; the 3-pixel top border separates it
     * from the field before.
     */
    private void addColNameFields(AttrEditorGroupPanel panel, AttrEditor attrEditor, String desc) {
        JLabel label = new JLabel(desc);
        label.setBorder(new EmptyBorder(3, 0, 0, 0));
        panel.addComponent(label, true);

        panel.addAttrEditor(attrEditor,
            HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
                                                   "editor.collection.colNameLabel"));
    }

    /**
     * Gets the editing group panel for tags whose collection element is missing or is neither an
     * entity nor a value element.
     *
     * @return a group panel with an error message
     */
    private AttrEditorGroupPanel getInvalidTagPanel() {
        String title = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                      .mappingBaseName(),
            "editor.collection.collectionGroupLabel",
            mUpdatedTag.getTagDefinition().getDisplayName());
        String helpId = ElementUtil.getTagHelpId(mUpdatedTag);
        AttrEditorGroupPanel panel = new AttrEditorGroupPanel(title, null, false, false,
            isFormEditing(), isModal(), helpId);

        String desc = HibernateResourceUtil.getInstance().getMessage(ResourceKeys
                                                                     .mappingBaseName(),
            "editor.collection.invalidTag");
        // Holds only a message and no editors, so nothing can be changed from this panel.
        panel.addComponent(SwingUtil.createMultiLineLabel(desc));
        return panel;
    }

    /**
     * The panel set built below depends on the tag's element child and tag name, so it is reported
     * as tag dependent.
     */
    protected boolean isPanelTagDependent() {
        return true;
    }

    /**
     * The copy is replaced before calling super, so whatever super.setElement triggers already
     * finds mUpdatedTag matching the new element.
     */
    public void setElement(DocumentElement element) {
        mUpdatedTag = (HibCollectionPropertyElem) element.clone();
        super.setElement(element);
    }

    protected void fieldChanged(AttrEditor attrEditor) {
        // After the base handling, the edited copy is passed on through tagChanged.
        super.fieldChanged(attrEditor, false);
        tagChanged();
    }

    /**
     * The name argument is not used; e.g. an element that is neither entity nor value leaves valid
     * false, the list stays empty, and only the invalid-tag panel is returned.
     */
    protected AttrEditorGroupPanel[] createCustomAttrPanels(String name) {
        List panels = new ArrayList();
        CollectionElementElem collectionElemTag = mUpdatedTag.getCollectionElement();
        if (collectionElemTag != null) {
            boolean valid = true;
            if (collectionElemTag.isEntity()) {
                panels.add(getEntityPanel(collectionElemTag));
            } else if (collectionElemTag.isValue()) {
                panels.add(getValuePanel(collectionElemTag));
            } else {
                valid = false;
            }

            if (valid) {
                // The collection panel follows the entity or value panel and is added only when
                // one of those was built.
                panels.add(getCollectionPanel(collectionElemTag));
            }
        }

        if (panels.isEmpty()) {
            panels.add(getInvalidTagPanel());
        }
        // The raw list holds only AttrEditorGroupPanel objects, so the typed array conversion
        // succeeds.
        return (AttrEditorGroupPanel[]) panels.toArray(new AttrEditorGroupPanel[panels.size()]);
    }

    public DocFragmentElem getInsertFragment() {
        // The wizard starts from the current element, not from the working copy.
        CollectionInsertWizard wizard = new CollectionInsertWizard((HibCollectionPropertyElem) getElement());
        wizard.setHelpId(getHelpId());
        if (!WizardDialog.interact(wizard)) {
            // A cancelled wizard yields null, so callers must treat null as nothing to insert.
            return null;    // cancelled
        }
        return wizard.getFragment();
    }

    //endregion

    //region Nested col/index tag attr editor forwarder

    /**
     * The attr editor for the name of a nested <code>column</code> tag. Changes are written to the
     * column tag of the edited copy and passed on to the enclosing
     * <code>CollectionTagEditor</code>. As custom editor, the user can select a column.
     */
    private class NestedColAttrEditor extends DefaultAttrEditor {
        /**
         * Column tag inside the working copy that this editor reads and writes; it is located
         * once, when the editor is built.
         */
        private TagElem mColTag;
        private DbAttrEditorHelper mDbHelper;

        /**
         * Constructs an editor for a nested column name attribute value.
         *
         * @param ta identifies the attribute that is edited
         */
        public NestedColAttrEditor(TagAttribute ta, String parentTagName) {
            super(mUpdatedTag, ta);
            // Finds or creates the column child under the parent tag, e.g. "key/column" or
            // "many-to-many/column".
            mColTag = XmlDocumentUtil.ensureTagPath(mUpdatedTag,
                parentTagName + '/' + "column");
            mDbHelper = new DbAttrEditorHelper(this);
        }

        /**
         * Initializes the editor value with the name of the nested column tag; the passed value is
         * ignored.
         *
         * @param av the value passed by the caller
         */
        public void initValue(AttributeValue av) {
            // The value always comes from the nested column's name, whatever the caller passed.
            av = mColTag.getAttributeValue("name"); // use the column name
            super.initValue(av);
        }

        /**
         * Writes the edited value to the nested column tag and notifies the enclosing editor.
         */
        public void attrChanged() {
            // update the nested column tag of the edited copy:
            mColTag.setAttributeValue("name", getValue());
            // Further column attributes are looked up through the database helper and copied only
            // when the lookup returns any.
            Map colAttrMap = HibAttrEditorUtil.getColumnAttributes(mColTag, mDbHelper);
            if (!colAttrMap.isEmpty()) {
                mColTag.setAttributeValues(colAttrMap);
            }
            // Passes the changed working copy on exactly as a field change would.
            CollectionTagEditor.this.tagChanged();
        }

        /**
         * Determines whether the implementation of this <code>AttrEditor</code> is custom or not.
         *
         * @return true
         */
        public boolean hasCustomEditor() {
            return true;
        }

        /**
         * Lets the user select a column by means of the database helper.
         *
         * @return the value selected by the user
         */
        public AttributeValue customEdit() {
            return mDbHelper.selectColumn();
        }

        /**
         * Determines whether the current attribute value can be navigated.
         *
         * @return true
         */
        public boolean isNavigable() {
            return true;
        }

        /**
         * Navigates to the current value of the attribute.
         */
        public void navigateAttr() {
            // A value that does not resolve to a fixed column name falls back to the default
            // navigation; otherwise it navigates to that column in the helper's schema and table.
            String colName = ElementUtil.getFixedAttrValue(getElement(), getValue());
            if (colName == null) {
                super.navigateAttr();
            } else {
                mDbHelper.navigate(mDbHelper.getSchema(), mDbHelper.getTableName(), colName);
            }
        }
    }

    //endregion

}
