/*
 * Database explorer action that opens the Hibernate import-schema wizard: it takes its label and
 * icon from Hibernate resources, reports the Hibernate plugin id as its plugin type, and creates a
 * HibImportSchemaWizard for the given web app.
 */
package com.m7.wide.hibernate.importschema;

import com.m7.wide.eclipse.database.explorer.DBExplorerTreeViewer;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.orm.importschema.ImportSchemaDbExplorerAction;
import com.m7.wide.orm.importschema.ImportSchemaWizard;
import com.m7.wide.webapp.WebApp;

import org.eclipse.jface.resource.ImageDescriptor;

public class HibImportSchemaDbExplorerAction extends ImportSchemaDbExplorerAction {

    public HibImportSchemaDbExplorerAction(DBExplorerTreeViewer viewer) {
        super(viewer);
        setText(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "dbAction.ormGen"));

        setImageDescriptor(ImageDescriptor.createFromFile(ResourceKeys.baseClass(), "images/hibernate.gif"));
    }

    /**
     * The same plugin id the wizard and the properties page use to find the Hibernate plugin.
     */
    protected String getPluginType() {
        return "com.m7.webapp.plugin.hibernate";
    }

    protected ImportSchemaWizard createWizard(WebApp webApp) {
        return new HibImportSchemaWizard(webApp);
    }
}
