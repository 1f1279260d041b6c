/*
 * Provides the Hibernate version of the import-Java wizard. It builds a mapping document from the
 * plugin's template holding one class tag, and supplies a HibImportJavaMapper to fill that tag. It
 * then writes the result as an hbm.xml file and registers the file's URL with the plugin
 * configurator. A nested class exposes the wizard to Eclipse as a new-resource wizard.
 */
package com.m7.wide.hibernate.importjava;

import com.m7.util.FileUtil;
import com.m7.wide.ITaskProgress;
import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.dialog.SwingWizardWrapper;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.mapping.ClassElem;
import com.m7.wide.hibernate.mapping.HibMappingDoc;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.DocumentException;
import com.m7.wide.mldoc.DocumentFactory;
import com.m7.wide.orm.importjava.ImportJavaMapper;
import com.m7.wide.orm.importjava.ImportJavaWizard;
import com.m7.wide.orm.mapping.EntityElem;
import com.m7.wide.webapp.WebApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.INewWizard;

public class HibImportJavaWizard extends ImportJavaWizard {
	public HibImportJavaWizard() {
		// Passes a null web app to the superclass.
		this(null);
	}

	public HibImportJavaWizard(WebApp webApp) {
		super(webApp);

		setWindowTitle(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.actionBaseName(), "java2hbmWiz.title")); //$NON-NLS-1$
	}

	public String getPluginType() {
		return "com.m7.webapp.plugin.hibernate";
	}

	protected EntityElem createMappingDoc(String className)
			throws DocumentException {
		// The document is created from the plugin's mapping template URL. The result is whatever
		// addClass returns for the new class tag.
		HibernatePlugin plugin = (HibernatePlugin) getPlugin();
		URL docUrl = plugin.getMappingDocTemplateUrl();
		HibMappingDoc document = (HibMappingDoc) DocumentFactory
				.createDocument(docUrl, plugin.getWebApp());

		ClassElem entityTag = (ClassElem) document.createTagElement(null,
				"class");
		entityTag.setBeanClassName(className);
		return document.addClass(entityTag);
	}

	public ImportJavaMapper createMapper() {
		// The entity tag is cast to ClassElem, so it must be the class tag produced by
		// createMappingDoc.
		ClassElem entityTag = (ClassElem) getEntityTag();

		return new HibImportJavaMapper(entityTag, getPkPropName());
	}

	public boolean generatesMappingFile() {
		return true;
	}

	public String getMappingFileExtension() {
		return "hbm.xml";
	}

	protected void generate(EntityElem entityTag, ITaskProgress progress)
			throws Exception {
		File hbmFile = getMappingFile();

		// Two progress units are used: one for writing the mapping file, one for updating the
		// configuration.
		progress.start("", 2); //$NON-NLS-1$
		progress.setMessage(HibernateResourceUtil.getInstance().getMessage(
				ResourceKeys.actionBaseName(), "genWiz.generating", //$NON-NLS-1$
				hbmFile.getName()));

		// if the file exists, update only its auto-generated content
		String fileContent = entityTag.getDocument().getText().toString();
		if (hbmFile.exists()) {
			String updatedContent = HibMappingDoc.getUpdatedAutoGenContent(
					hbmFile, (HibMappingDoc) entityTag.getDocument());
			if (updatedContent != null) {
				fileContent = updatedContent;
			}

			WideEnv.getEnv().setFileContent(hbmFile,
					new ByteArrayInputStream(fileContent.getBytes()));
		} else {
			WideEnv.getEnv().createFile(hbmFile,
					new ByteArrayInputStream(fileContent.getBytes()));
		}

		progress.tasksCompleted(1);

		progress.setMessage(HibernateResourceUtil.getInstance().getMessage(
				ResourceKeys.actionBaseName(), "genWiz.updatingConfig")); //$NON-NLS-1$
		// The configurator receives a one-element list holding the URL of the generated file.
		List genUrls = new ArrayList(1);
		genUrls.add(FileUtil.getFileUrl(hbmFile));

		HibernatePlugin plugin = (HibernatePlugin) getPlugin();
		plugin.getConfigurator().addMappingUrls(genUrls);
		progress.tasksCompleted(1);
	}

	/**
	 * Wraps a new no-argument wizard, with a null web app, in a SwingWizardWrapper so it can be
	 * used as an Eclipse INewWizard.
	 */
	public static class EclipseHibImportJavaWizard extends SwingWizardWrapper
			implements INewWizard {
		public EclipseHibImportJavaWizard() {
			super(new HibImportJavaWizard());
		}
	}
}
