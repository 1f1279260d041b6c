/*
 * Connects an HQL editor to a general query-editor framework. createEditor returns the editor
 * part, and the other methods supply the localized title, the text for the action that opens the
 * editor, and its icon. The name, description and tooltip of the open action all read the same
 * message key, so all three show the same text.
 */
package com.m7.wide.hibernate.queryeditor;

import com.m7.wide.eclipse.database.xaminer.query.QueryEditor;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorPart;

/**
 * HQL query editor
 *
 */
public class HQLEditor implements QueryEditor {

    public HQLEditor() {
    }

    /**
     * Each call builds a new part, so editors open side by side share no per-instance state.
     */
    public IEditorPart createEditor() {
        return new HQLQueryEditorPart();
    }

    public String getEditorTitle() {
        return HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.baseName(), "hqleditor.title");
    }

    public String getOpenActionName() {
    	return HibernateResourceUtil.getInstance().getMessage(
    			ResourceKeys.actionBaseName(), "hql.editor.open");
    }
    
    public String getOpenActionDescription() {
    	return HibernateResourceUtil.getInstance().getMessage(
    			ResourceKeys.actionBaseName(), "hql.editor.open");
    }
    
    public String getOpenActionToolTip() {
    	return HibernateResourceUtil.getInstance().getMessage(
    			ResourceKeys.actionBaseName(), "hql.editor.open");
    }
    
    public ImageDescriptor getOpenActionImageDescriptor() {
        return ImageDescriptor.createFromFile(ResourceKeys.baseClass(), "images/openhqleditor.gif");
    }
}
