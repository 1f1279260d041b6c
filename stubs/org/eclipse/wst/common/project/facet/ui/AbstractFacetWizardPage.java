// Stand-in for the host IDE framework: a page of the facet install or version change wizard.
package org.eclipse.wst.common.project.facet.ui;

import org.eclipse.jface.wizard.WizardPage;

public abstract class AbstractFacetWizardPage extends WizardPage
{
   protected IWizardContext context;

   public AbstractFacetWizardPage(String name) {
      super(name);
   }

   public void setWizardContext(IWizardContext context) {
      this.context = context;
   }

   // The facet action's config, from its IActionConfigFactory.
   public abstract void setConfig(Object config);

   public abstract void transferStateToConfig();
}
