// Stand-in for the host IDE framework: entry point of the facet framework.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;

public class ProjectFacetsManager
{
   public static IFacetedProject create(IProject project) {
      return () -> project;
   }
}
