/*
 * A toolbar action that runs the HQL query of one editor part. The constructor reads its label,
 * description and tooltip from the action message bundle and loads its icon. Running it just calls
 * executeQuery on that editor.
 */
package com.m7.wide.hibernate.queryeditor;

import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class ExecuteQueryAction extends Action {
	
	HQLQueryEditorPart mQueryViewer;

	public ExecuteQueryAction(HQLQueryEditorPart qViewer) {
		super(HibernateResourceUtil.getInstance().getMessage(
				ResourceKeys.actionBaseName(), "hql.excecute.title"));
		setDescription(HibernateResourceUtil.getInstance().getMessage(
				ResourceKeys.actionBaseName(), "hql.excecute.desc"));
		setToolTipText(HibernateResourceUtil.getInstance().getMessage(
				ResourceKeys.actionBaseName(), "hql.excecute.tooltip"));
		setImageDescriptor(ImageDescriptor.createFromFile(ResourceKeys.baseClass(), "images/hqlexecute.gif"));
		mQueryViewer = qViewer;
	}
	
	/**
	 * Always enabled, whatever state the editor is in.
	 */
	public boolean isEnabled() {
		return true;
	}
	
	public void run() {
		mQueryViewer.executeQuery();
	}
}
