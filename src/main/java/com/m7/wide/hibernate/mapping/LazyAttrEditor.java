package com.m7.wide.hibernate.mapping;

import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.TagAttribute;

/**
 * The default lazy value depends on the Hibernate version. Hibernate 3 uses "proxy" for
 * entity references and "true" otherwise; Hibernate 2 uses "false". The Hibernate plugin must
 * be registered.
 */
public class LazyAttrEditor extends DefaultAttrEditor
{
  public LazyAttrEditor(DocumentElement elem, TagAttribute ta)
  {
    super(elem, ta);

    HibernatePlugin plugin = (HibernatePlugin) elem.getDocument().getWebApp().getPlugin("com.m7.webapp.plugin.hibernate");

    if (plugin.getHibernateVersion() >= HibernatePlugin.HIBERNATE_3_0) {
      if (elem instanceof HibEntityRefPropertyElem) {
        setDefaultValue("proxy");
      }
      else {
        setDefaultValue("true");
      }
    }
    else {
      setDefaultValue("false");
    }
  }
}
