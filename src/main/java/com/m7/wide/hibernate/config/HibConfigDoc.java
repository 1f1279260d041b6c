/*
 * Wraps a Hibernate configuration XML document. Property and mapping operations all work on the
 * session-factory tag that getSessionFactory returns: a tag set from outside if there is one,
 * otherwise the first session-factory tag in the content. Properties are read, created, updated
 * and deleted as property tags whose names match with or without the "hibernate." prefix. Mapping
 * tags are listed, added, deleted and validated for resolvable resources, valid classes and
 * duplicates. The dialect table, the database-name-to-dialect mapping and the DTD-based version
 * check round out the class.
 */
package com.m7.wide.hibernate.config;

import com.m7.util.FileUtil;
import com.m7.util.UrlUtil;
import com.m7.util.XmlUtil;
import com.m7.wide.LogMgr;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.javasrc.JavaSrcUriResolver;
import com.m7.wide.jwebapp.JavaValidationUtil;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.DocModifierUtil;
import com.m7.wide.mldoc.DocumentMetaData;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.ElementMessage;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.mldoc.ValidationUtil;
import com.m7.wide.mldoc.xml.XmlDocumentUtil;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Document wrapper for Hibernate Configuration files.
 */
public class HibConfigDoc
    extends ORMConfigDoc
{
    /**
     * Property-name constants used as keys for getORMPropertyValue and setORMPropertyValue.
     * getPropertyTag also matches them when written without the prefix.
     */
    public static final String        CONNECTION_DRIVER_CLASS_PROP
        = "hibernate.connection.driver_class";

    public static final String        CONNECTION_URL_PROP
        = "hibernate.connection.url";

    public static final String        CONNECTION_USER_PROP
        = "hibernate.connection.username";

    public static final String        CONNECTION_PASSWORD_PROP
        = "hibernate.connection.password";

    public static final String        DEFAULT_SCHEMA_PROP
        = "hibernate.default_schema";

    public static final String        DIALECT_PROP
        = "hibernate.dialect";

    public static final String        C3P0_MAX_SIZE
        = "hibernate.c3p0.max_size";

    public static final String        C3P0_MIN_SIZE
        = "hibernate.c3p0.min_size";

    public static final String        C3P0_MAX_STATEMENTS
        = "hibernate.c3p0.max_statements";

    public static final String        C3P0_TIMEOUT
        = "hibernate.c3p0.timeout";

    public static final String        C3P0_IDLE_TEST_PERIOD
        = "hibernate.c3p0.idle_test_period";

    public static final String        CONNECTION_DATASOURCE_PROP
        = "hibernate.connection.datasource";

    public static final String        JNDI_URL_PROP
        = "hibernate.jndi.url";

    public static final String        JNDI_CLASS_PROP
        = "hibernate.jndi.class";

    public static final String        TRANSACTION_FACTORY_PROP
        = "hibernate.transaction.factory_class";

    public static final String        TRANSACTION_MANAGER_LOOKUP_PROP
        = "hibernate.transaction.manager_lookup_class";

    /**
     * Matched by isHibConfigFile against the doctype string.
     */
    private static final String       DTD_FILE_PREFIX
        = "hibernate-configuration-";

    public static final String DOC_TYPE =
        "text/xml/hibernate-configuration";

    /**
     * Hibernate configuration DTD version 2.0.
     */
    public static final int VERSION_2_0 = 0x01;

    /**
     * Hibernate configuration DTD version 3.0. This is assumed for any DTD
     * other than the 2.0 one.
     */
    public static final int VERSION_3_0 = 0x02;

    /**
     * The name to use for Hibernate configuration files.
     */
    public static final String DEFAULT_FILE_NAME =
        "hibernate.cfg.xml";

    /**
     * When non-null this tag replaces the document's own first session-factory tag for every
     * property and mapping operation.
     */
    private TagElem                   mSessionFactory;

    /**
     * Zero means not yet computed; both version constants are nonzero, so getVersion computes the
     * value once and caches it.
     */
    private int                       mVersion;

    // -----------------------------------------------------------------------

    /**
     * Create a Hibernate Configuration document under the given WebApp.
     */
    public HibConfigDoc(
        DocumentMetaData metadata,
        WebApp           webApp)
    {
        super(metadata, webApp);
    }

    // -----------------------------------------------------------------------

    /**
     * Return the SessionFactory set on this document, or else the first
     * SessionFactory tag in it.
     */
    public TagElem getSessionFactory()
    {
        if (mSessionFactory != null)
        {
            // An explicitly set tag wins even if the document text holds a different
            // session-factory tag.
            return mSessionFactory;
        }
        else
        {
            // Searched on every call, not cached; the result is null if the content has no
            // session-factory tag.
            return
                ElementIteratorUtil.getFirstTag(
                    "session-factory",
                    getContentRootTag());
        }
    }

    /** Use this when creating a SessionFactory fragment. */
    public void setSessionFactory(SessionFactoryElem tag)
    {
        mSessionFactory = tag;
    }

    // -----------------------------------------------------------------------

    /**
     * Get the possible Hibernate dialects that can be used.
     *
     * @return a Map; the keys are the fully qualified class names for the
     *         dialect, and the value is a descriptive name.
     */
    public Map getPossibleDialects()
    {
        HibernatePlugin plugin =
            (HibernatePlugin)getWebApp().getPlugin("com.m7.webapp.plugin.hibernate");

        // The base table holds 21 entries; Hibernate 3.0 or later adds 5 more, for 26.
        Map map = new HashMap(22);

        // Keys are whatever plugin.qualify returns for each short dialect name; values are display
        // names.
        map.put(plugin.qualify("dialect.GenericDialect"),        "(Generic)");
        map.put(plugin.qualify("dialect.DB2400Dialect"),         "DB2 AS/400");
        map.put(plugin.qualify("dialect.DB2390Dialect"),         "DB2 OS390");
        map.put(plugin.qualify("dialect.DB2Dialect"),            "DB2");
        map.put(plugin.qualify("dialect.FirebirdDialect"),       "Firebird");
        map.put(plugin.qualify("dialect.FrontbaseDialect"),      "FrontBase");
        map.put(plugin.qualify("dialect.HSQLDialect"),           "HypersonicSQL");
        map.put(plugin.qualify("dialect.InformixDialect"),       "Informix");
        map.put(plugin.qualify("dialect.IngresDialect"),         "Ingres");
        map.put(plugin.qualify("dialect.InterbaseDialect"),      "Interbase");
        map.put(plugin.qualify("dialect.MckoiDialect"),          "Mckoi SQL");
        map.put(plugin.qualify("dialect.MySQLDialect"),          "MySQL");
        map.put(plugin.qualify("dialect.Oracle9Dialect"),        "Oracle 9/10g");
        map.put(plugin.qualify("dialect.OracleDialect"),         "Oracle (any version)");
        map.put(plugin.qualify("dialect.PointbaseDialect"),      "Pointbase");
        map.put(plugin.qualify("dialect.PostgreSQLDialect"),     "PostgreSQL");
        map.put(plugin.qualify("dialect.ProgressDialect"),       "Progress");
        map.put(plugin.qualify("dialect.SAPDBDialect"),          "SAP DB");
        map.put(plugin.qualify("dialect.SQLServerDialect"),      "Microsoft SQL Server");
        map.put(plugin.qualify("dialect.SybaseAnywhereDialect"), "Sybase Anywhere");
        map.put(plugin.qualify("dialect.SybaseDialect"),         "Sybase");

        // Dialects only offered for the later Hibernate versions.
        if (plugin.getHibernateVersion() >= HibernatePlugin.HIBERNATE_3_0)
        {
            map.put(
                plugin.qualify("dialect.MySQLInnoDBDialect"),
                "MySQL with InnoDB");

            map.put(
                plugin.qualify("dialect.MySQLMyISAMDialect"),
                "MySQL with MyISAM");

            map.put(plugin.qualify("dialect.Sybase11Dialect"),
                    "Sybase 11");

            map.put(
                plugin.qualify("dialect.SQLServer7Dialect"),
                "Microsoft SQL Server 7");

            map.put(
                plugin.qualify("dialect.DerbyDialect"),
                "Apache Derby (aka Cloudscape)");
        }

        // A new map is built on each call, so callers may modify it without affecting later calls.
        return map;
    }

    /**
     * Get the Hibernate dialect used for the given database.
     *
     * @param dbName  the display name of a database.
     *
     * @return the fully qualified class name for the Hibernate dialect
     *         that should be used with the database.
     */
    public static String dbToDialect(String dbName, WebApp webApp)
    {
        HibernatePlugin plugin =
            (HibernatePlugin)webApp.getPlugin("com.m7.webapp.plugin.hibernate");

        // A null name falls through to the generic dialect.
        if (dbName != null)
        {
            // Lowercasing makes the match case-insensitive, and the first matching substring wins.
            // For example, "HSQL Database Engine" becomes "hsql database engine", contains "hsql"
            // and yields HSQLDialect.
            dbName = dbName.toLowerCase();
            if (dbName.indexOf("oracle") >= 0)
            {
                return plugin.qualify("dialect.OracleDialect");
            }
            else if (dbName.indexOf("db2") >= 0)
            {
                return plugin.qualify("dialect.DB2Dialect");
            }
            else if (dbName.indexOf("hsql") >= 0)
            {
                return plugin.qualify("dialect.HSQLDialect");
            }
            else if (dbName.indexOf("sql server") >= 0)
            {
                return plugin.qualify("dialect.SQLServerDialect");
            }
            else if (dbName.indexOf("mysql") >= 0)
            {
                return plugin.qualify("dialect.MySQLDialect");
            }
            else if (dbName.indexOf("adaptive server anywhere") >= 0)
            {
                return plugin.qualify("dialect.SybaseAnywhereDialect");
            }
            else if (dbName.indexOf("derby") >= 0)
            {
                return plugin.qualify("dialect.DerbyDialect");
            }
            else if (dbName.indexOf("ingres") >= 0)
            {
                return plugin.qualify("dialect.IngresDialect");
            }
        }

        // Any name that matches none of the substrings, such as "Firebird", also gets the generic
        // dialect.
        return plugin.qualify("dialect.GenericDialect");
    }

    /**
     * Return the default URL where new documents should be created, or null
     * if it cannot be resolved.
     */
    protected static URL getDefaultUrl(WebApp webApp)
    {
        File configFile =
            new JavaSrcUriResolver(webApp).resolve(DEFAULT_FILE_NAME);

        // Null when the resolver cannot place the default file name.
        return
            configFile != null
            ? FileUtil.getFileUrl(configFile)
            : null;
    }

    // -----------------------------------------------------------------------

    /**
     * Get the names of all mapping resources in this document.
     */
    public Set<String> getMappingResources()
    {
        // Tags without a resource, such as class mappings, are skipped, and the set collapses
        // repeated resource names into one.
        List<MappingElem> mappingTags =
            ElementIteratorUtil.getTags(
                "mapping",
                getSessionFactory(),
                MappingElem.class);
        Set<String> resources = new HashSet<>();

        if (mappingTags.isEmpty() == false)
        {
            for (MappingElem mappingTag : mappingTags)
            {
                String resource = mappingTag.getResource();
                if (resource != null)
                {
                    resources.add(resource);
                }
            }
        }

        return resources;
    }

    public void addMappingResources(Set resources)
    {
        // Callers must pass a non-empty set; the assertion only checks this when assertions are
        // enabled.
        assert !resources.isEmpty();

        // The new mapping tags are gathered in one fragment so they go into the session factory
        // with a single insert.
        DocFragmentElem fragment = new DocFragmentElem(this);
        for (Iterator iter = resources.iterator(); iter.hasNext();)
        {
            String resource = (String)iter.next();

            MappingElem mappingTag =
                (MappingElem)createTagElement(null, "mapping");
            mappingTag.setResource(resource);
            fragment.appendChild(mappingTag);
        }

        TagElem sessionFactory = getSessionFactory();
        // With no session-factory tag the created mapping tags are not inserted anywhere.
        if (sessionFactory != null)
        {
            XmlDocumentUtil.insertTagFragment(fragment, sessionFactory, null);
        }
    }

    public boolean deleteMappingResource(String resource)
    {
        List<MappingElem> mappingTags =
            ElementIteratorUtil.getTags(
                "mapping",
                getSessionFactory(),
                MappingElem.class);
        if (mappingTags.isEmpty())
        {
            return false;
        }

        // Only the first tag with a matching resource is deleted; any duplicates stay, and true is
        // returned after that one deletion.
        for (MappingElem mappingTag : mappingTags)
        {
            String r = mappingTag.getResource();
            // The null check skips class-only mapping tags.
            if (r != null && r.equals(resource))
            {
                DocModifierUtil.deleteEntireTag(mappingTag);
                return true;
            }
        }

        return false;
    }

    /**
     * Get the names of all mapping classes in this document.
     */
    public Set<String> getMappingClasses()
    {
        List<MappingElem> mappingTags =
            ElementIteratorUtil.getTags(
                "mapping",
                getSessionFactory(),
                MappingElem.class);

        Set<String> result = new HashSet<>();
        // Tags without a class attribute are skipped; repeated class names collapse in the set.
        for (MappingElem mappingTag : mappingTags)
        {
            String className = mappingTag.getMappingClass();
            if (className != null)
            {
                result.add(className);
            }
        }

        return result;
    }

    // -----------------------------------------------------------------------

    /**
     * Determine if the given URL is a Hibernate config file, which is any
     * file with the Hibernate Configuration file doctype.
     */
    public static boolean isHibConfigFile(URL url)
    {
        try
        {
            String docTypeStr = XmlUtil.getDocTypeString(UrlUtil.getUrlFile(url));
            // The prefix must appear past the first character of the doctype string; a string that
            // starts with it, or has no doctype at all, yields false.
            return
                docTypeStr != null
                && docTypeStr.indexOf(HibConfigDoc.DTD_FILE_PREFIX) > 0;
        }
        catch (IOException e)
        {
            // A read failure is logged and reported as not a configuration file rather than
            // thrown.
            LogMgr.getUnhandledExceptionLogger()
                .error("HibConfigDoc.isHibConfigFile", e);
            return false;
        }
    }

    // -----------------------------------------------------------------------
    //
    // Document overrides.
    //
    // -----------------------------------------------------------------------

    public List doValidate()
    {
        // Mapping errors are added to the list the base class returns.
        List errors = super.doValidate();

        TagElem parent = getSessionFactory();
        List<MappingElem> mappingTags = ElementIteratorUtil.getTags(
                "mapping",
                parent,
                MappingElem.class);
        int count = mappingTags.size();
        if (count != 0)
        {
            JavaSrcUriResolver resolver =
                new JavaSrcUriResolver(getWebApp());

            for (MappingElem mappingTag : mappingTags)
            {
                // A tag with a resource is checked only for that resource; its class is validated
                // only when it has no resource.
                String resource = mappingTag.getResource();
                if (resource != null)
                {
                    File file = resolver.resolve(resource);
                    if (file == null)
                    {
                        // An unresolvable resource adds a message at WANNABE_ERROR level that
                        // names the resource.
                        errors.add(
                            new ElementMessage(
                                mappingTag,
                                HibernateResourceUtil.getInstance().getMessage(
                                    ResourceKeys.configBaseName(),
                                    "errors.invalidMappingFile",
                                    resource),
                                ElementMessage.WANNABE_ERROR));
                    }
                }
                else
                {
                    String mappingClass = mappingTag.getMappingClass();
                    if (mappingClass != null)
                    {
                        JavaValidationUtil.validateType(mappingTag, mappingClass, errors);
                    }
                }
            }
        }

        // The duplicate checks cover both the resource and the class attributes and run even when
        // there are no mapping tags.
        ValidationUtil.validateDuplicate(
            parent, MappingElem.class, "resource", errors);
        ValidationUtil.validateDuplicate(
            parent, MappingElem.class, "class", errors);

        return errors;
    }

    // -----------------------------------------------------------------------
    //
    // ORMConfigDoc overrides.
    //
    // -----------------------------------------------------------------------


    public int getVersion()
    {
        // Computed once from the DTD file name; later changes to the text do not update the cached
        // version.
        if (mVersion == 0)
        {
            // Use the presence of the 2.0 DTD to distinguish from 3.0.
            String dtdFileName = getTagLibFileName();
            if (dtdFileName != null)
            {
                // Only this exact file name selects 2.0; any other name, such as
                // "hibernate-configuration-3.0.dtd", selects 3.0.
                if (dtdFileName.equals("hibernate-configuration-2.0.dtd"))
                {
                    mVersion = VERSION_2_0;
                }
                else
                {
                    mVersion = VERSION_3_0;
                }
            }
            else
            {
                // No DTD could be determined, so just assume the latest.
                assert false;
                // With assertions disabled the missing DTD still falls back to 3.0.
                mVersion = VERSION_3_0;
            }
        }

        return mVersion;
    }

    /**
     * Matches the name with or without the "hibernate." prefix and returns null when no property
     * tag matches.
     */
    public String getORMPropertyValue(String name)
    {
        PropertyElem propTag = getPropertyTag(name);
        if (propTag == null)
        {
            return null;
        }
        else
        {
            return propTag.getValue();
        }
    }

    /**
     * There are four cases: absent with null does nothing, absent with a value creates a tag,
     * present with a value updates it, and present with null deletes it. Setting
     * "hibernate.dialect" when a tag is named "dialect" updates that tag and keeps its short name.
     */
    public void setORMPropertyValue(String name, String value)
    {
        PropertyElem propTag = getPropertyTag(name);

        if (propTag == null)
        {
            if (value == null)
            {
                return;
            }

            propTag =
                (PropertyElem)createTagElement(null, "property");
            propTag.setName(name);
            propTag.setValue(value);

            // The new tag goes into whichever session factory getSessionFactory returns, which is
            // the override tag if one is set.
            XmlDocumentUtil.insertTag(propTag, getSessionFactory(), null);
        }
        else if (value != null)
        {
            propTag.setValue(value);
        }
        else
        {
            DocModifierUtil.deleteEntireTag(propTag);
        }
    }

    private PropertyElem getPropertyTag(String name)
    {
        String PREFIX = "hibernate.";

        // Properties may be written with or without the "hibernate." prefix.
        String altName;
        // "hibernate.connection.url" gives the alternate "connection.url", and "dialect" gives
        // "hibernate.dialect", so both spellings are searched.
        if (name.startsWith(PREFIX))
        {
            altName = name.substring(PREFIX.length());
        }
        else
        {
            altName = PREFIX + name;
        }

        // Only property tags under the current session factory are searched.
        List<PropertyElem> propTags =
            ElementIteratorUtil.getTags(
                "property",
                getSessionFactory(),
                PropertyElem.class);

        // Check if the property already exists.
        for (PropertyElem propTag : propTags)
        {
            String propName = propTag.getName();
            // The first tag in document order that matches either spelling is returned, so if both
            // spellings exist the earlier tag wins.
            if (name.equals(propName) || altName.equals(propName))
            {
                return propTag;
            }
        }

        return null;
    }
}
