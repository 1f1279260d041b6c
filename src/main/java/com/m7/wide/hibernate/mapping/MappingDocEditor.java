/*
 * Form-based editor for a Hibernate mapping document that shows a single master/details pane. The
 * pane's titles are looked up in the mapping resource bundle under "editor.*" keys. Its outline
 * structure is read from an outline file resolved against the Hibernate plugin's location.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.util.UrlUtil;
import com.m7.wide.HostEditor;
import com.m7.wide.doceditor.EditorPane;
import com.m7.wide.doceditor.MultiPaneEditor;
import com.m7.wide.doceditor.form.FormBasedEditor;
import com.m7.wide.doceditor.form.MasterDetailsPane;
import com.m7.wide.docoutline.OutlineMetaData;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.Document;

import java.net.URL;

public class MappingDocEditor extends FormBasedEditor
{
  public MappingDocEditor(Document doc, HostEditor hostEditor)
  {
    super(doc, hostEditor);
  }


  /**
   * A new MappingPane is created for the document on each call, and it is the only pane returned.
   */
  protected MultiPaneEditor.EditorPaneCreationInfo[] getPaneCreationInfo()
  {
    EditorPane pane = new MappingPane(getDocument());

    return new MultiPaneEditor.EditorPaneCreationInfo[] {
      new MultiPaneEditor.EditorPaneCreationInfo(pane, true)
    };
  }



  private static class MappingPane extends MasterDetailsPane
  {
    public MappingPane(Document doc)
    {
      super(doc);
    }

    public String getTitle()
    {
      return HibernateResourceUtil.getInstance().getMessage(
         ResourceKeys.mappingBaseName(), "editor.pageTitle");
    }

    protected String getFormTitle()
    {
      return HibernateResourceUtil.getInstance().getMessage(
         ResourceKeys.mappingBaseName(), "editor.formTitle");
    }

    protected String getMasterTitle()
    {
      return HibernateResourceUtil.getInstance().getMessage(
         ResourceKeys.mappingBaseName(), "editor.masterTitle");
    }

    protected String getMasterDescription()
    {
      return HibernateResourceUtil.getInstance().getMessage(
         ResourceKeys.mappingBaseName(), "editor.masterDesc");
    }


    /**
     * The document must be a HibMappingDoc, or the cast throws a ClassCastException. The outline
     * path is resolved relative to the plugin's metadata URL, so a plugin located at a base
     * directory yields that directory's "mapping/hibernate-mapping.outline".
     */
    protected OutlineMetaData computeOutlineMetaData()
    {
      HibMappingDoc document = (HibMappingDoc) getDocument();
      URL pluginUrl = document.getWebApp().getPlugin("com.m7.webapp.plugin.hibernate").getMetaData().getUrl();
      URL outlineUrl = UrlUtil.resolveUri(pluginUrl, "mapping/hibernate-mapping.outline");
      return OutlineMetaData.getOutlineMetaData(outlineUrl, document);
    }

    protected boolean wantsAddTagsButtons()
    {
      return false;
    }
  }
}
