/*
 * Runs an HQL query against a Java web application's own Hibernate libraries and returns the rows
 * together with the SQL that the query translators produced. executeQuery gets the app's jar class
 * loader and may combine it with a loader over the plugin's hibernate-metadata folder. It then
 * runs a QueryRunnable on a new thread whose context loader is that loader, and joins that thread.
 * The runnable drives Hibernate only through reflection: configure, build a session factory, open
 * a session, create the query, collect the translated SQL, list the results, then close the
 * session and the factory. The worker thread hands back its result in a one-element array, and the
 * app loader is closed after the call returns.
 */
package com.m7.wide.hibernate.queryeditor;

import com.bea.workshop.common.util.classloader.JarClassLoader;
import com.bea.workshop.common.util.classloader.MultiParentClassLoader;
import com.m7.util.ReflectionUtil;
import com.m7.wide.LogMgr;
import com.m7.wide.hibernate.EclipseHibernatePlugin;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.queryeditor.ORMQueryEditorPart;
import com.m7.wide.orm.queryeditor.QueryResult;
import com.m7.wide.webapp.WebApp;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.action.IAction;

/**
 * Editor for designing HQL query
 *
 */
public class HQLQueryEditorPart extends ORMQueryEditorPart {

    public HQLQueryEditorPart() {
        super();
    }
    
    /**
     * Loader over the plugin's hibernate-metadata folder. Its parent is null, so apart from
     * bootstrap classes it sees only that folder. It stays null if resolving the entry throws
     * IllegalStateException or IOException.
     */
    private static final ClassLoader COMMONS_LOGGING_PROP_FILE_LOADER;
    static {  
        ClassLoader tempLoader = null;
        try {
            URL url = EclipseHibernatePlugin.getDefault().getBundle().getEntry( "/hibernate-metadata"); //$NON-NLS-1$
            // FileLocator.toFileURL gives a file-system URL for the bundle entry, which a
            // URLClassLoader can read.
            URL[] urls = new URL[] { FileLocator.toFileURL( url ) };
            tempLoader = new URLClassLoader( urls, null );
        } catch (IllegalStateException ise) {
        } catch (IOException ioe) { }
        COMMONS_LOGGING_PROP_FILE_LOADER = tempLoader;
    }

    protected IAction getQueryAction() {
        return new ExecuteQueryAction(this);
    }
    
    protected String getAllowedPluginType() {
        return "com.m7.webapp.plugin.hibernate";
    }
    
    /**
     * Only a JavaWebApp can supply a jar class loader; any other WebApp returns null without
     * running anything. The finally block closes the loader only after the query thread is done,
     * because invokeDynamically joins that thread before it returns.
     */
    protected QueryResult executeQuery(String hql, WebApp webApp) {
        JarClassLoader loader = null;
        if ( webApp instanceof JavaWebApp ) {
            JavaWebApp jwebApp = (JavaWebApp)webApp;
            try {

                loader = jwebApp.getAppClassLoader();
                return invokeDynamically( loader, hql, webApp );

            } finally {
                if (loader != null) {
                    loader.close();
                }
            }
        }
        return null;
    }
    
    /**
     * The query runs on its own thread, so the context class loader can be set to the app loader
     * without changing the caller's thread. If the join is interrupted, the result slot may still
     * be empty, and null comes back.
     */
    private QueryResult invokeDynamically( JarClassLoader cld, String hql, WebApp webApp ) {
        ClassLoader loader = getClassLoader( cld );
        QueryRunnable queryRunnable = getQueryRunnable( loader, hql, webApp );
        Thread th = new Thread( queryRunnable );
        th.setContextClassLoader( loader );
        th.start();
        try {
            th.join();
        } catch (InterruptedException e ) {
            LogMgr.getUnhandledExceptionLogger().error( e );
        }
        // This read happens after join, so the value the worker thread wrote is visible here.
        QueryResult r = queryRunnable.mQueryResult[0];
        queryRunnable = null;
        // Clears the finished thread's context loader, so the Thread object no longer holds a
        // reference to the app loader.
        th.setContextClassLoader( null );
        return r;
    }

    /**
     * When the metadata loader exists, it is combined with the app loader and listed first.
     * Otherwise the app loader is returned unchanged.
     */
    private ClassLoader getClassLoader(ClassLoader loader) {
        if( COMMONS_LOGGING_PROP_FILE_LOADER != null ) {
            return new MultiParentClassLoader( new ClassLoader[] { COMMONS_LOGGING_PROP_FILE_LOADER, loader } );
        } else {
            return loader;
        }
    }

    /**
     * Holds one query run. The constructor sets all inputs, and the outcome is stored in
     * mQueryResult.
     */
    class QueryRunnable implements Runnable
    {

        QueryRunnable( ClassLoader cld, String hql, WebApp webApp ) {
            mClassLoader = cld;
            mHql = hql;
            mWebApp = webApp;
            // Looks up the plugin under the same id that getAllowedPluginType returns. The cast
            // expects that plugin to be registered on the app.
            mHibernatePlugin = ( HibernatePlugin )mWebApp.getPlugin( "com.m7.webapp.plugin.hibernate" );
        }

        /**
         * Prefers AnnotationConfiguration when the app loader can load and initialize it. Any
         * failure, such as a missing class, falls back to the plugin-qualified cfg.Configuration
         * name. run calls this twice, so the class check also runs twice.
         */
        String getConfigurationClass() {
            try {
                if( Class.forName( "org.hibernate.cfg.AnnotationConfiguration", true, mClassLoader ) != null ) {
                    return "org.hibernate.cfg.AnnotationConfiguration";
                }
            } catch ( Throwable t ) {
            }
            return mHibernatePlugin.qualify( "cfg.Configuration" );
        }

        String getSessionFactoryClass() {
            return mHibernatePlugin.qualify( "SessionFactory" );
        }

        String getSessionClass() {
            return mHibernatePlugin.qualify( "Session" );
        }

        String getQueryClass() {
            return mHibernatePlugin.qualify( "Query" );
        }

        String getSessionFactoryImplClass() {
            return mHibernatePlugin.qualify( "impl.SessionFactoryImpl" );
        }

        String getSessionImplClass() {
            return mHibernatePlugin.qualify( "impl.SessionImpl" );
        }

        String getQueryTranslatorClass() {
            return mHibernatePlugin.qualify( "hql.QueryTranslator" );
        }

        /**
         * Every Hibernate class is reached by name through the app loader. Both close methods are
         * found before the objects they close are created, so the finally block can release
         * whatever was built before a failure.
         */
        public void run() {
            Object factory = null;
            Object session = null;
            Method mCloseFactory = null;
            Method mCloseSession = null;
            String[] sqls = null;
            try {
                // A null URL stops the run, and the thrown Exception becomes the error result in
                // the catch block.
                URL configUrl = mHibernatePlugin.getConfigurator().ensureHibernateConfigFile();
                if ( configUrl == null ) {
                    throw new Exception( "The Hibernate configuration file is unrecognizable." );
                }
                Object config = Class.forName( getConfigurationClass(), true, mClassLoader ).newInstance();
                Method mConfigure = ReflectionUtil.findMethod( mClassLoader, getConfigurationClass(), "configure",
                        new String[] {URL.class.getName() } );
                mConfigure.invoke( config, configUrl );
                Method mBuildSessionFactory = ReflectionUtil.findMethod( mClassLoader, getConfigurationClass(), "buildSessionFactory",
                        new String[] {} );
                mCloseFactory = ReflectionUtil.findMethod( mClassLoader, getSessionFactoryClass(), "close", new String[] {} );
                factory = mBuildSessionFactory.invoke( config );
                Method mCreateSession = ReflectionUtil.findMethod( mClassLoader, getSessionFactoryClass(), "openSession",
                        new String[] {} );
                mCloseSession = ReflectionUtil.findMethod( mClassLoader, getSessionClass(), "close", new String[] {} );
                session = mCreateSession.invoke( factory );
                Method mCreateQuery = ReflectionUtil.findMethod( mClassLoader, getSessionClass(), "createQuery",
                        new String[] {"java.lang.String" } );
                Object query = mCreateQuery.invoke( session, mHql );
                Method mGetResultList = ReflectionUtil.findMethod( mClassLoader, getQueryClass(), "list", new String[] {} );

                // result holds the query translators. It stays null when the plan cache is null,
                // and then no SQL strings are reported.
                Object[] result = null;
                //HB 2 vs later versions
                if( mHibernatePlugin.getHibernateVersion() == HibernatePlugin.HIBERNATE_2 ) {
                    // On Hibernate 2, SessionFactoryImpl.getQuery(String, boolean) returns the
                    // translators directly, and false is passed as the boolean.
                    Method mGetQueries = ReflectionUtil.findMethod( mClassLoader, getSessionFactoryImplClass(), "getQuery",
                            new String[] {"java.lang.String", Boolean.TYPE.getName() } );
                    result = ( Object[] )mGetQueries.invoke( factory, mHql, Boolean.FALSE );
                } else {
                    Method mGetEnabledFilters = ReflectionUtil.findMethod( mClassLoader, getSessionImplClass(), "getEnabledFilters", new String[] {} );
                    Object filters = mGetEnabledFilters.invoke( session );
                    // Versions that have a query plan cache get the translators from the HQL query
                    // plan. Versions without one call getQuery with the session's enabled filters.
                    if ( hasPlanCache() ) {
                        Method mGetQueryPlanCache = ReflectionUtil.findMethod( mClassLoader, getSessionFactoryImplClass(), "getQueryPlanCache", new String[] {} );
                        Object cache = mGetQueryPlanCache.invoke( factory );
                        if( cache != null ) {
                            // The method is found on the runtime class of the cache, and later of
                            // the plan, not on a fixed class name.
                            Method mGetHQLQueryPlan = ReflectionUtil.findMethod( mClassLoader, cache.getClass().getName(), "getHQLQueryPlan",
                                    new String[] {"java.lang.String", Boolean.TYPE.getName(), "java.util.Map" } );
                            Object plan = mGetHQLQueryPlan.invoke( cache, mHql, Boolean.FALSE, filters );
                            Method mGetTranslators = ReflectionUtil.findMethod( mClassLoader, plan.getClass().getName(), "getTranslators",
                                    new String[] {} );
                            result = ( Object[] )mGetTranslators.invoke( plan );
                        }
                    } else {
                        Method mGetQueries = ReflectionUtil.findMethod( mClassLoader, getSessionFactoryImplClass(), "getQuery", 
                                new String[] {"java.lang.String", Boolean.TYPE.getName(), "java.util.Map" } );
                        result = ( Object[] )mGetQueries.invoke( factory, mHql, Boolean.FALSE, filters );
                    }
                }

                if( result != null ) {
                    sqls = new String[result.length];
                    // getSQLString is found with getDeclaredMethod on the translator class and
                    // made accessible. Each translator gives one SQL string, so with two
                    // translators sqls has two entries.
                    Class cls = mClassLoader.loadClass( getQueryTranslatorClass() );
                    Method mGetSQL = cls.getDeclaredMethod( "getSQLString", new Class[] { } );
                    if( !mGetSQL.isAccessible() ) {
                        mGetSQL.setAccessible( true );
                    }
                    for( int i = 0; i < result.length; i++ ) {
                        sqls[i] = ( String )mGetSQL.invoke( result[i] );
                    }
                }
                
                // The query is listed only after translation, so if listing fails, the catch block
                // still reports the SQL collected so far.
                List list = ( List )mGetResultList.invoke( query );
                mQueryResult[0] = new QueryResult( list, mHql, sqls );
                touch( mClassLoader, list );
                // Releases the commons-logging factories cached for this loader, so the logging
                // library no longer refers to the app loader.
                Method mReleaseMethod = ReflectionUtil.findMethod( mClassLoader, "org.apache.commons.logging.LogFactory", "release",
                        new String[] { "java.lang.ClassLoader" } );
                mReleaseMethod.invoke( null, mClassLoader );

            } catch ( Throwable t ) {

                // Any failure, including exceptions raised by reflective calls, is logged. The
                // error result is stored only if no result is stored yet, so a failure after the
                // rows were stored, for example in release, keeps the rows.
                LogMgr.getUnhandledExceptionLogger().error( t );
                if( mQueryResult[0] == null ) {
                    mQueryResult[0] = new QueryResult( t, sqls );
                }

            } finally {

                // The session is closed before its factory. Errors here are only logged and never
                // replace the stored result.
                try {
                    if( mCloseSession != null && session != null ) {
                        mCloseSession.invoke( session );
                    }
                    if( mCloseFactory != null && factory != null ) {
                        mCloseFactory.invoke( factory );
                    }
                } catch ( Throwable t ) {
                    LogMgr.getUnhandledExceptionLogger().error( t );
                }

            }
        }

        /**
         * True when SessionFactoryImpl has getQueryPlanCache. A null lookup or any exception
         * counts as the method being absent.
         */
        private boolean hasPlanCache() {
            try {
                Method m = ReflectionUtil.findMethod( mClassLoader, getSessionFactoryImplClass(),  "getQueryPlanCache", new String[] { } );
                return ( m != null );
            } catch ( Throwable t ) {
            }
            return false;
        }

        private final ClassLoader mClassLoader;
        WebApp mWebApp;
        String mHql;
        private HibernatePlugin mHibernatePlugin;
        /**
         * A one-element array lets the runnable pass its result to invokeDynamically, which reads
         * slot 0 after join. The slot stays null if run never stored a result.
         */
        QueryResult[] mQueryResult = new QueryResult[1];
    }

    private QueryRunnable getQueryRunnable(ClassLoader cld, String hql, WebApp webApp) {
        return new QueryRunnable( cld, hql, webApp );
    }
}
