// Stand-in for the host IDE framework: one version of a project facet.
package org.eclipse.wst.common.project.facet.core;

public interface IProjectFacetVersion
{
   String getVersionString();
}
