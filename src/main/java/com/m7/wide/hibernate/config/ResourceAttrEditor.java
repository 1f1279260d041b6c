/*
 * Attribute editor for mapping-file resource values. It gathers the web app's .hbm and .hbm.xml
 * resources through JavaSrcUriResolver. It offers them both as code-assist choices and in a tree
 * dialog, and it can open the file a resource value resolves to.
 */
package com.m7.wide.hibernate.config;

import com.m7.swing.SimpleTree;
import com.m7.util.FileUtil;
import com.m7.wide.UrlMarker;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.javasrc.JavaSrcUriResolver;
import com.m7.wide.jstudio.tags.DefaultAttrEditor;
import com.m7.wide.jstudio.util.JavaRsrcTree;
import com.m7.wide.jstudio.util.SimpleTreeDialog;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.util.Collection;
import java.util.Set;

public class ResourceAttrEditor extends DefaultAttrEditor
{
    public ResourceAttrEditor(DocumentElement elem, TagAttribute ta)
    {
        super(elem, ta);
    }

    public boolean hasCustomEditor()
    {
        return true;
    }

    /**
     * Preselects the current value in the tree, shows the dialog, and reads the outcome once
     * setVisible returns. Returns null when the dialog was cancelled or nothing is selected;
     * otherwise returns the selected resource wrapped as an AttributeValue.
     */
    public AttributeValue customEdit()
    {
        SimpleTree tree = new JavaRsrcTree(getMappingFileResources(), false);
        SimpleTreeDialog dlg =
                new SimpleTreeDialog(tree,
                                     HibernateResourceUtil.getInstance().
                                         getMessage(ResourceKeys.configBaseName(),
                                                    "editor.selectMappingFile"));
        AttributeValue attrVal = getValue();
        if (attrVal != null)
            tree.setSelectedValue(attrVal.getString());
        dlg.setVisible(true);
        if (!dlg.isCancelled())
        {
            String uri = (String) tree.getSelectedValue();
            if (uri != null)
                return new AttributeValue(uri);
        }
        return null;
    }

    public Collection getCodeAssistEnum()
    {
        return getMappingFileResources();
    }

    public boolean isNavigable()
    {
        return true;
    }

    /**
     * Does nothing when the attribute has no value or the resolver cannot map it to a file;
     * otherwise opens the file's URL through UrlMarker.
     */
    public void navigateAttr()
    {
        DocumentElement element = getElement();
        String resource = ElementUtil.getFixedAttrValue(element, getValue());
        if (resource == null)
            return;
        WebApp webApp = getElement().getDocument().getWebApp();
        JavaSrcUriResolver rsrcResolver = new JavaSrcUriResolver(webApp);
        File file = rsrcResolver.resolve(resource);
        if (file == null)
            return;

        new UrlMarker(FileUtil.getFileUrl(file), webApp).open();
    }

    private Set getMappingFileResources()
    {
        JavaSrcUriResolver rsrcResolver =
                new JavaSrcUriResolver(getElement().getDocument().getWebApp());

        // Both suffixes are gathered into one Set, so a resource returned by both lookups appears
        // only once.
        Set resources = rsrcResolver.getResources(".hbm");
        resources.addAll(rsrcResolver.getResources(".hbm.xml"));

        return resources;
    }
}
