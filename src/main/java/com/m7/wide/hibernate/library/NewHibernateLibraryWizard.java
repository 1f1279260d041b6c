/*
 * Builds the wizard for a new Hibernate library from the generic library wizard's config and
 * version, supplying a Hibernate/JPA source page followed by a jars page.
 */
package com.m7.wide.hibernate.library;

import com.m7.wide.eclipse.library.NewWsLibraryWizard;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.eclipse.library.WsLibraryJarsPage;

public class NewHibernateLibraryWizard extends NewWsLibraryWizard
{

  public NewHibernateLibraryWizard(WsLibraryConfig config, String version)
  {
    super(config, version);
  }

  @Override
  public void addPages()
  {
    mSourcePage = new HibernateJpaSourcePage(mConfig, mVersion);
    addPage(mSourcePage);
    mJarsPage = new WsLibraryJarsPage(mConfig, false);
    addPage(mJarsPage);
  }

}
