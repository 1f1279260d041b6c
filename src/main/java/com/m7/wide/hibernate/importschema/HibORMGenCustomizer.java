/*
 * Holds the Hibernate mapping generation options for the import-schema wizard as named properties
 * through the inherited getProperty and setProperty. It also supplies the Hibernate-specific
 * choices: table and column classes, id generator names, property types, mapping kinds and cascade
 * values. For the extension and Java-bean settings, the getters rebuild the default when no value
 * is stored, and the setters store null for the default. editCascade shows a list dialog and
 * changes the role only when the user confirms.
 */
package com.m7.wide.hibernate.importschema;

import com.m7.util.ObjectUtil;
import com.m7.wide.database.Database;
import com.m7.wide.database.DatabaseColumn;
import com.m7.wide.database.DatabaseTable;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.mapping.GeneratorElem;
import com.m7.wide.hibernate.mapping.HibernateTypes;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.jstudio.util.CollectionList;
import com.m7.wide.jstudio.util.ListDialog;
import com.m7.wide.orm.importschema.AssociationRole;
import com.m7.wide.orm.importschema.ORMGenColumn;
import com.m7.wide.orm.importschema.ORMGenCustomizer;
import com.m7.wide.orm.importschema.ORMGenTable;
import com.m7.wide.webapp.WebAppPlugin;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JList;

/**
 * Stores all customized options for Hibernate mapping generation.
 */
public class HibORMGenCustomizer extends ORMGenCustomizer implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keys under which the two generation settings are stored.
     */
    private static final String HBM_FILE_EXTENSION = "hbmExtension";
    private static final String GEN_JAVA_BEANS = "genJavaBeans";

    private static final String NONE_CASCADE = "none";
    private static final String ALL_CASCADE = "all";
    private static final String SAVE_UPDATE_CASCADE = "save-update";
    private static final String DELETE_CASCADE = "delete";
    private static final String DELETE_ORPHAN = "delete-orphan";
    private static final String ALL_DELETE_ORPHAN = "all-delete-orphan";

    /**
     * Mapping kind names offered per column; getAllMappingKinds lists them in the order shown to
     * the user.
     */
    static final String PROPERTY_MAPPING_KIND = "property";
    static final String ID_MAPPING_KIND = "id";
    static final String VERSION_MAPPING_KIND = "version";
    static final String TIMESTAMP_MAPPING_KIND = "timestamp";

    public HibORMGenCustomizer(WebAppPlugin plugin, Database database,
            File file) {
        super(plugin, database, file);
    }

    public HibORMGenCustomizer() {
    }

    public String getHBMFileExtension() {
        // For example, a stored "xml" is returned as ".xml", and nothing stored gives ".hbm.xml".
        String extension = getProperty(HBM_FILE_EXTENSION, null, null);

        if (extension != null) {
            if (!extension.startsWith(".")) {
                // Make sure the extension starts with a dot
                extension = "." + extension;
            }
        } else {
            extension = ".hbm.xml";
        }

        return extension;
    }

    public void setHBMFileExtension(String extension) {
        // An empty string is treated like null, so clearing the field restores the default.
        if (extension != null && extension.length() == 0) {
            extension = null;
        }

        // The new value is compared with the normalized getter result, so passing ".hbm.xml" while
        // nothing is stored writes nothing.
        if (!ObjectUtil.equalObjects(extension, getHBMFileExtension())) {
            setProperty(HBM_FILE_EXTENSION, extension, null, null);
        }
    }

    public boolean isGenJavaBeans() {
        // Only the exact text "false" turns generation off; null or any other value means true.
        return !"false".equals(getProperty(GEN_JAVA_BEANS, null, null));
    }

    public void setGenJavaBeans(boolean value) {
        if (value) {
            // True is stored as null, the same as never set.
            setProperty(GEN_JAVA_BEANS, null, null, null);
        } else {
            setBooleanProperty(GEN_JAVA_BEANS, value, null, null);
        }
    }

    public boolean isHibernate3() {
        HibernatePlugin plugin = (HibernatePlugin) getPlugin();

        // The cast requires the plugin to be a HibernatePlugin.
        return plugin.getHibernateVersion() >= HibernatePlugin.HIBERNATE_3_0;
    }

    public ORMGenTable createGenTable(DatabaseTable dbTable) {
        return new HibORMGenTable(dbTable, this);
    }

    protected ORMGenColumn createGenColumn(DatabaseColumn dbCol) {
        return new HibORMGenColumn(dbCol, this);
    }

    public List getAllIdGenerators() {
        return GeneratorElem.getAllSchemes(true);
    }

    public String getNoIdGenerator() {
        // Generator name used when ids are not generated.
        return "assigned";
    }

    public String getIdentityIdGenerator() {
        return "identity";
    }

    public Set getSequenceIdGenerators() {
        // A new set is built on each call, so callers get their own copy.
        Set result = new HashSet(3);
        result.add("sequence");
        result.add("seqhilo");
        result.add("native");
        return result;
    }

    public String getPropertyTypeFromColumn(DatabaseColumn column)
            throws SQLException {
        return SQLToHib.getHibernateType(column);
    }

    public String[] getAllPropertyTypes() {
        return HibernateTypes.getAllTypes();
    }

    public String[] getAllMappingKinds() {
        // Order here is the order offered to the user: property, id, timestamp, version.
        return new String[] { PROPERTY_MAPPING_KIND, ID_MAPPING_KIND,
                TIMESTAMP_MAPPING_KIND, VERSION_MAPPING_KIND };
    }

    public String getBasicMappingKind() {
        return PROPERTY_MAPPING_KIND;
    }

    public String getIdMappingKind() {
        return ID_MAPPING_KIND;
    }

    public boolean editCascade(AssociationRole role) {
        // The cardinality string is compared exactly against the two single-valued role names.
        String cardinality = role.getCardinality();
        String[] cascades;

        /*
         * Single-valued roles don't offer the orphan delete cascades.
         */
        if (cardinality.equals("many-to-one")
                || cardinality.equals("one-to-one")) {
            // Four choices for single-valued roles.
            cascades = new String[] { NONE_CASCADE, ALL_CASCADE,
                    SAVE_UPDATE_CASCADE, DELETE_CASCADE };
        } else {
            // Six choices for collection roles, adding both orphan-delete cascades.
            cascades = new String[] { NONE_CASCADE, ALL_CASCADE,
                    SAVE_UPDATE_CASCADE, DELETE_CASCADE, ALL_DELETE_ORPHAN,
                    DELETE_ORPHAN };
        }

        JList list = new CollectionList(Arrays.asList(cascades), false);
        ListDialog dlg = new ListDialog(list, HibernateResourceUtil
                .getInstance().getMessage(ResourceKeys.actionBaseName(),
                        "genWiz.ChooseCascade"));
        // The role's current cascade is preselected.
        dlg.setSelected(role.getCascade());
        dlg.setVisible(true);

        // On cancel the role is left unchanged and false tells the caller nothing was edited.
        if (dlg.isCancelled()) {
            return false;
        } else {
            role.setCascade((String) dlg.getSelected());
            return true;
        }
    }
}
