/*
 * Serves as the version-change variant of the Hibernate facet install page: it sets its own title
 * and description from the action resource bundle and answers true to isVersionChange.
 */
package com.m7.wide.hibernate.facet;

import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;

/**
 * Page for changing Hibernate facet version.
 */
public class HibernateFacetVersionChangePage extends HibernateFacetInstallPage {
	public HibernateFacetVersionChangePage() {
		setTitle(
				HibernateResourceUtil.getInstance().getMessage(
						ResourceKeys.actionBaseName(), "facet.title"));
		setDescription(
				HibernateResourceUtil.getInstance().getMessage(
						ResourceKeys.actionBaseName(),
						"facet.version.change.desc"));
	}

	@Override
	protected boolean isVersionChange() {
		// Reports version-change mode to any logic in the install page that checks this flag.
		return true;
	}
}
