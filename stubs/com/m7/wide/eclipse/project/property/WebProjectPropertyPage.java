// Stand-in for the host IDE framework: a property page of a web project.
package com.m7.wide.eclipse.project.property;

import com.m7.wide.LogMgr;
import com.m7.wide.eclipse.Util;
import com.m7.wide.project.WebProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class WebProjectPropertyPage extends PropertyPage
{
   public IProject getProject() {
      return Adapters.adapt(getElement(), IProject.class);
   }

   public WebProject getWebProject() {
      return Util.getWebProject(getProject());
   }

   // Shown when the facet is not installed. The link names the host's Project Facets page, where
   // facets are added; that page is not part of this stand-in, so the link leads nowhere.
   protected Control createNoFacetContents(Composite parent, String message, String linkText) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout());
      new Label(composite, SWT.WRAP).setText(message);
      new Link(composite, SWT.NONE).setText("<a>" + linkText + "</a>");
      return composite;
   }

   protected void rebuildProjectArtifacts() {
      try {
         getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);
      }
      catch (CoreException e) {
         LogMgr.getUnhandledExceptionLogger().error("rebuildProjectArtifacts", e);
      }
   }
}
