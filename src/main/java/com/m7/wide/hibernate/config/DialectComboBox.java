package com.m7.wide.hibernate.config;

import com.m7.swing.SwingDataObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box for selecting a Hibernate dialect (including the "Generic"
 * dialect).
 */
class DialectComboBox
    extends JComboBox
{
    private HibConfigDoc mDocument;

    // -----------------------------------------------------------------------

    /**
     * Create a dialect combo box that will consult the given document for its
     * dialect list.
     */
    public DialectComboBox(HibConfigDoc document)
    {
        super();

        mDocument = document;

        Map dialects = document.getPossibleDialects();
        // The array is sized to the map and filled as key (class name) plus display name.
        SwingDataObject[] sdo = new SwingDataObject[dialects.size()];
        int i = 0;
        for (Iterator iter = dialects.entrySet().iterator();
             iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iter.next();
            sdo[i++] =
                new SwingDataObject(entry.getKey(), (String)entry.getValue());
        }

        // HashMap iteration order is arbitrary, so the items are sorted by SwingDataObject's
        // natural ordering for display.
        Arrays.sort(sdo);

        setModel(new DefaultComboBoxModel<>(sdo));
    }

    // -----------------------------------------------------------------------

    /**
     * Set the selected dialect to the given fully qualified dialect class
     * name.
     */
    public void setSelectedDialect(String dialect)
    {
        Map dialects = mDocument.getPossibleDialects();

        if (dialects.containsKey(dialect))
        {
            // JComboBox selects the list item that equals this new SwingDataObject, not the new
            // object itself.
            setSelectedItem(
                new SwingDataObject(dialect, (String)dialects.get(dialect)));
        }
        else
        {
            // A null or unlisted dialect clears the selection rather than leaving the previous
            // one.
            setSelectedIndex(-1);
        }
    }

    /**
     * Get the selected Dialect.
     */
    public String getSelectedDialect()
    {
        SwingDataObject sdo = (SwingDataObject)getSelectedItem();
        // Returns the class name key, or null when nothing is selected.
        return sdo == null ? null : (String)sdo.getData();
    }
}
