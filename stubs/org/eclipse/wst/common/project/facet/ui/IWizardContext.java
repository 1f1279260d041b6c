// Stand-in for the host IDE framework: what a facet wizard page knows of the running wizard.
package org.eclipse.wst.common.project.facet.ui;

import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public interface IWizardContext
{
   String getProjectName();

   // The version of the facet the project will have when the wizard finishes, or null.
   IProjectFacetVersion getSelectedVersion(String facetId);
}
