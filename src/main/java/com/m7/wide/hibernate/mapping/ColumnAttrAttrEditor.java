package com.m7.wide.hibernate.mapping;

import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.orm.mapping.DbAttrEditorHelper;
import com.m7.wide.tagedit.TagEditor;
import com.m7.wide.tagedit.TagEditorEvent;

import java.util.Map;

/**
 * Attr editor for column related attributes. If the tag lacks the attribute but has a nested
 * <code>column</code> tag, the value is edited in that column tag, and its further column
 * attributes are taken via a {@link DbAttrEditorHelper}.
 */
public class ColumnAttrAttrEditor extends DefaultAttrEditor {
    /**
     * Constructs an editor for a column attribute value.
     *
     * @param elem the tag that contains the attribute
     * @param ta   identifies the attribute that is edited
     */
    public ColumnAttrAttrEditor(DocumentElement elem, TagAttribute ta) {
        super(elem, ta);
    }

    /**
     * Determines whether the value is edited in the nested <code>column</code> tag instead of the
     * attribute itself.
     */
    public boolean isCustom() {
        // A fresh Helper is built on every call, so the check always reflects the element's
        // current state.
        return new Helper(this).isCustom();
    }

    /**
     * Sets the editor value, taking it from the nested <code>column</code> tag if applicable.
     *
     * @param av the value to set
     */
    public void initValue(AttributeValue av) {
        // The passed value is replaced by the nested column tag's value when the value is edited
        // there.
        new Helper(this).initValue(av);
    }

    protected void attrChanged() {
        // Helper returns false when the value is not edited in the column tag. The plain attribute
        // update then applies.
        if (!new Helper(this).attrChanged(new DbAttrEditorHelper(this))) {
            super.attrChanged();
        }
    }

    //region Helper Class

    static class Helper {
        private DefaultAttrEditor mAttrEditor;
        private String mAttrName, mColTagAttrName;

        /**
         * The column tag attribute has the same name as the edited attribute unless the
         * two-argument constructor overrides it.
         */
        public Helper(DefaultAttrEditor attrEditor) {
            mAttrEditor = attrEditor;
            mAttrName = attrEditor.getAttribute().getName();
            mColTagAttrName = mAttrName;
        }

        public Helper(DefaultAttrEditor attrEditor, String colTagAttrName) {
            this(attrEditor);
            mColTagAttrName = colTagAttrName;
        }

        public boolean isCustom() {
            DocumentElement elem = mAttrEditor.getElement();
            // Nested editing requires an enclosing tag editor to fire the event, no value in the
            // attribute itself, and a nested column tag. Setting the attribute therefore turns
            // nested editing off.
            return mAttrEditor.getTagEditor() != null &&
                elem.getAttributeValue(mAttrName) == null &&
                ElementIteratorUtil.getFirstTag("column", elem) != null;
        }

        public void initValue(AttributeValue av) {
            if (isCustom()) {
                TagElem column = ElementIteratorUtil.getFirstTag("column", mAttrEditor.getElement());
                av = column.getAttributeValue(mColTagAttrName);
            }
            mAttrEditor.setValue(av);
        }

        public boolean attrChanged(DbAttrEditorHelper dbHelper) {
            if (!isCustom()) {
                return false;
            }
            // Edits go into a clone, which is sent as a fragment. The live element is not modified
            // here.
            TagElem cloned = (TagElem) mAttrEditor.getElement().clone();
            TagElem column = ElementIteratorUtil.getFirstTag("column", cloned);
            column.setAttributeValue(mColTagAttrName, mAttrEditor.getValue());

            // get further column attributes via the database helper:
            Map colAttrMap = HibAttrEditorUtil.getColumnAttributes(column, dbHelper);
            // An empty map from the database helper leaves the column's other attributes
            // unchanged.
            if (!colAttrMap.isEmpty()) {
                column.setAttributeValues(colAttrMap);
            }

            // fire TagEditorEvent
            TagEditor tagEditor = mAttrEditor.getTagEditor();
            TagEditorEvent event = new TagEditorEvent(tagEditor);
            event.setDocFragment(new DocFragmentElem(cloned));
            tagEditor.fireTagEditorEvent(event);
            return true;
        }
    }

    //endregion
}
