/*
 * Provides a form-based editor for a Hibernate configuration document, split into three panes that
 * all edit the same Document. The connection pane edits the single session-factory element. The
 * mappings and properties panes are master-details panes. Their list structure is not built in
 * code; it is read from outline files located relative to the hibernate plugin's metadata URL.
 * Every visible title and description is looked up in the configuration message bundle.
 */
package com.m7.wide.hibernate.config;

import com.m7.util.UrlUtil;
import com.m7.wide.HostEditor;
import com.m7.wide.doceditor.MultiPaneEditor;
import com.m7.wide.doceditor.form.FormBasedEditor;
import com.m7.wide.doceditor.form.MasterDetailsPane;
import com.m7.wide.doceditor.form.MonoTagFormPane;
import com.m7.wide.docoutline.OutlineMetaData;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.xml.XmlDocument;

import java.net.URL;

public class HibConfigDocEditor extends FormBasedEditor
{
    public HibConfigDocEditor(Document doc, HostEditor hostEditor)
    {
        super(doc, hostEditor);
    }

    /**
     * Builds a new array of three pane infos on each call, and every pane wraps the same Document.
     * The array order (connection, then mappings, then properties) is the order the panes are
     * handed to MultiPaneEditor. All three pass true as the second argument.
     */
    protected MultiPaneEditor.EditorPaneCreationInfo[] getPaneCreationInfo()
    {
        Document doc = getDocument();

        return new MultiPaneEditor.EditorPaneCreationInfo[] {
            new MultiPaneEditor.EditorPaneCreationInfo(new ConnectionPane(doc),
                                                       true),
            new MultiPaneEditor.EditorPaneCreationInfo(new MappingsPane(doc),
                                                       true),
            new MultiPaneEditor.EditorPaneCreationInfo(new PropertiesPane(doc),
                                                       true)
        };
    }

    /**
     * Form pane bound to one element, the session-factory tag reached by the path
     * hibernate-configuration/session-factory and modelled by SessionFactoryElem.
     */
    private static class ConnectionPane extends MonoTagFormPane
    {
        public ConnectionPane(Document doc)
        {
            super(doc, SessionFactoryElem.class,
                  "hibernate-configuration/session-factory");
        }

        /**
         * Both titles of this pane come from the configuration bundle under editor.connection
         * keys, so renaming a key here needs the same change in the bundle.
         */
        public String getTitle()
        {
            return HibernateResourceUtil.getInstance().
                getMessage(ResourceKeys.configBaseName(),
                           "editor.connection.pageTitle");
        }

        protected String getFormTitle()
        {
            return HibernateResourceUtil.getInstance().
                    getMessage(ResourceKeys.configBaseName(),
                               "editor.connection.formTitle");
        }
    }

    /**
     * Master-details pane whose master list comes from the properties outline file. The overridden
     * getters only supply localized text and enable the add-tags buttons.
     */
    private static class PropertiesPane extends MasterDetailsPane
    {
        public PropertiesPane(Document doc)
        {
            super(doc);
        }

        public String getTitle()
        {
            return HibernateResourceUtil.getInstance().
                getMessage(ResourceKeys.configBaseName(),
                           "editor.props.pageTitle");
        }

        protected String getFormTitle()
        {
            return HibernateResourceUtil.getInstance().
                    getMessage(ResourceKeys.configBaseName(),
                               "editor.props.formTitle");
        }

        protected String getMasterTitle()
        {
            return HibernateResourceUtil.getInstance().
                    getMessage(ResourceKeys.configBaseName(),
                               "editor.props.masterTitle");
        }

        protected String getMasterDescription()
        {
            return HibernateResourceUtil.getInstance().
                    getMessage(ResourceKeys.configBaseName(),
                               "editor.props.masterDesc");
        }

        /**
         * Finds the outline by resolving config/properties.outline against the URL of the
         * hibernate plugin's metadata. The cast requires the editor's Document to be an
         * XmlDocument. The plugin id must also be registered with the document's web app for this
         * chain of calls to reach a URL.
         */
        protected OutlineMetaData computeOutlineMetaData()
        {
            XmlDocument document = (XmlDocument) getDocument();
            URL pluginUrl = document.getWebApp().
                    getPlugin("com.m7.webapp.plugin.hibernate").
                    getMetaData().getUrl();
            URL outlineUrl = UrlUtil.resolveUri(pluginUrl,
                                                "config/properties.outline");
            return OutlineMetaData.getOutlineMetaData(outlineUrl, document);
        }

        /**
         * Opts this pane into the add-tags buttons of MasterDetailsPane.
         */
        protected boolean wantsAddTagsButtons()
        {
            return true;
        }
    }

    /**
     * Same structure as PropertiesPane, differing only in its message keys and in reading
     * config/mappings.outline, so a change to one usually belongs in the other too.
     */
    private static class MappingsPane extends MasterDetailsPane
    {
        public MappingsPane(Document doc)
        {
            super(doc);
        }

        public String getTitle()
        {
            return HibernateResourceUtil.getInstance().
                getMessage(ResourceKeys.configBaseName(),
                           "editor.mappings.pageTitle");
        }

        protected String getFormTitle()
        {
            return HibernateResourceUtil.getInstance().
                    getMessage(ResourceKeys.configBaseName(),
                               "editor.mappings.formTitle");
        }

        protected String getMasterTitle()
        {
            return HibernateResourceUtil.getInstance().
                    getMessage(ResourceKeys.configBaseName(),
                               "editor.mappings.masterTitle");
        }

        protected String getMasterDescription()
        {
            return HibernateResourceUtil.getInstance().
                    getMessage(ResourceKeys.configBaseName(),
                               "editor.mappings.masterDesc");
        }

        /**
         * Identical lookup to the properties pane except for the relative path. Both panes depend
         * on the same plugin id string.
         */
        protected OutlineMetaData computeOutlineMetaData()
        {
            XmlDocument document = (XmlDocument) getDocument();
            URL pluginUrl = document.getWebApp().
                    getPlugin("com.m7.webapp.plugin.hibernate").
                    getMetaData().getUrl();
            URL outlineUrl = UrlUtil.resolveUri(pluginUrl,
                                                "config/mappings.outline");
            return OutlineMetaData.getOutlineMetaData(outlineUrl, document);
        }

        protected boolean wantsAddTagsButtons()
        {
            return true;
        }
    }
}
