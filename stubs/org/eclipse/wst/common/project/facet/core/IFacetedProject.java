// Stand-in for the host IDE framework: a project seen through its facets.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;

public interface IFacetedProject
{
   IProject getProject();
}
