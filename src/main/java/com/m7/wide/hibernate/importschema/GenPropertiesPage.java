/*
 * Wizard page that shows three generation settings (mapping file extension, whether to update the
 * Hibernate config file, whether to generate Java beans) and writes each edit straight back to the
 * wizard's HibORMGenCustomizer. createContents calls createControls and then lays the controls out
 * in a two-column grid at the top, followed by an info note and the wizard's save-state panel.
 * customizerChanged copies the customizer's values into the controls, so the controls must already
 * exist from createContents. While it does so, mIsUpdatingControls is raised so the listeners from
 * createControls do not write those values back as user edits.
 */
package com.m7.wide.hibernate.importschema;

import com.m7.swing.GridPanel;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.SwingUtil;
import com.m7.util.TextFieldListener;
import com.m7.util.UrlUtil;
import com.m7.wide.doceditor.ImageCache;
import com.m7.wide.hibernate.HibernatePlugin;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.orm.importschema.ImportSchemaWizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Wizard page that allows setting of Hibernate code generation properties
 * 
 */
public class GenPropertiesPage extends WizardPage {
    private JTextField mHBMFileExtensionField;
    private JCheckBox mUpdateConfigFileCheckBox;
    private JCheckBox mGenJavaBeansCheckBox;

    /**
     * True only while customizerChanged fills the controls; every listener checks it before
     * touching the customizer.
     */
    private boolean mIsUpdatingControls;

    public GenPropertiesPage() {
        super("GenPropertiesPage");
        setTitle(HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.actionBaseName(), "genWiz.genPropsPage.title"));
        setDescription(HibernateResourceUtil
                .getInstance()
                .getMessage(ResourceKeys.actionBaseName(),
                        "genWiz.genPropsPage.desc"));
    }

    /**
     * Notifies the page that the wizard's customizer changed, so the controls
     * are refreshed from it.
     */
    protected void customizerChanged() {
        // Raised before the writes below so any listener they trigger skips writing back into the
        // customizer.
        mIsUpdatingControls = true;
        HibORMGenCustomizer customizer = getCustomizer();

        // The getter always returns a dot-prefixed value, defaulting to ".hbm.xml", so a cleared
        // field reappears as the default after a refresh.
        mHBMFileExtensionField.setText(customizer.getHBMFileExtension());
        mUpdateConfigFileCheckBox.setSelected(customizer.isUpdateConfigFile());
        mGenJavaBeansCheckBox.setSelected(customizer.isGenJavaBeans());

        mIsUpdatingControls = false;
    }

    protected void createContents() {
        setLayout(new BorderLayout());
        setBorder(EMPTY_BORDER);

        // The controls must exist before they are added to the grid below.
        createControls();
        final int COUNT_COLUMNS = 2;
        final int DESC_INDENT = 25;

        // Just put the controls at the top
        GridPanel contentPanel = new GridPanel(COUNT_COLUMNS);

        contentPanel.add(new JLabel(HibernateResourceUtil.getInstance()
                .getMessage(ResourceKeys.actionBaseName(),
                        "genWiz.genPropsPage.hbmExtension")));
        // The text field fills the column beside its label.
        contentPanel.add(mHBMFileExtensionField, 1);

        // Spanning both columns gives the check box a row of its own.
        contentPanel.add(mUpdateConfigFileCheckBox, COUNT_COLUMNS);
        String desc = HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.actionBaseName(),
                "genWiz.genPropsPage.updateConfigNote");
        // The note spans both columns, is indented by 25 and gets minus the grid's vertical
        // spacing as its last argument, keeping it close under the check box it explains.
        contentPanel.add(SwingUtil.createMultiLineLabel(desc),
                COUNT_COLUMNS, DESC_INDENT, -contentPanel.getVerticalSpacing());
        contentPanel.add(mGenJavaBeansCheckBox, COUNT_COLUMNS);

        /*
         * Put the override note below the columns.
         */
        final int NOTE_COLUMNS = 2;
        // A nested two-column grid puts the info icon beside the override note.
        GridPanel notePanel = new GridPanel(NOTE_COLUMNS, 0, 0);
        // The icon is looked up against the swing resources base class, not the Hibernate one.
        Icon infoIcon = new ImageIcon(ImageCache.getImage(null,
                "infoSmall.gif",
                com.m7.swing.resources.ResourceKeys.baseClass()));
        desc = HibernateResourceUtil.getInstance().getMessage(
                ResourceKeys.actionBaseName(),
                "genWiz.genPropsPage.overrideNote");
        notePanel.add(new JLabel(infoIcon));
        notePanel.add(SwingUtil.createMultiLineLabel(desc));

        // The note panel spans both columns of the outer grid.
        contentPanel.add(notePanel, COUNT_COLUMNS, 0, -5);

        // The cast requires the page to be hosted by an ImportSchemaWizard that is already set
        // when createContents runs.
        ImportSchemaWizard wizard = (ImportSchemaWizard) getWizard();
        contentPanel.add(wizard.getSaveStatePanel(), COUNT_COLUMNS, 0, 10);

        // NORTH keeps the grid at the top of the page.
        add(contentPanel, BorderLayout.NORTH);
    }

    /**
     * Looked up on every call rather than cached, so after the wizard swaps customizers on a
     * connection change the listeners write into the current one.
     */
    private HibORMGenCustomizer getCustomizer() {
        return (HibORMGenCustomizer) ((ImportSchemaWizard) getWizard())
                .getCustomizer();
    }

    private void createControls() {
        mHBMFileExtensionField = new JTextField();
        // Every text change is stored unless customizerChanged is running; the setter turns empty
        // text into null, which reads back as the default.
        SwingUtil.addTextFieldListener(mHBMFileExtensionField,
                new TextFieldListener() {
                    public void textChanged(String text) {
                        if (!mIsUpdatingControls) {
                            getCustomizer().setHBMFileExtension(text);
                        }
                    }
                });

        ImportSchemaWizard wizard = (ImportSchemaWizard) getWizard();
        // The plugin is found by the same id the wizard uses; only the file name of its config URL
        // goes into the check box label.
        HibernatePlugin hibernatePlugin = (HibernatePlugin) wizard.getWebApp()
                .getPlugin("com.m7.webapp.plugin.hibernate");
        String fileName = UrlUtil.getUrlFileName(hibernatePlugin
                .getConfigurator().getConfigFileUrl());
        mUpdateConfigFileCheckBox = new JCheckBox(HibernateResourceUtil
                .getInstance().getMessage(ResourceKeys.actionBaseName(),
                        "genWiz.genPropsPage.updateConfig", fileName));
        // Stores the check box state in the customizer unless the change comes from
        // customizerChanged.
        mUpdateConfigFileCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!mIsUpdatingControls) {
                    getCustomizer().setUpdateConfigFile(
                            mUpdateConfigFileCheckBox.isSelected());
                }
            }
        });

        mGenJavaBeansCheckBox = new JCheckBox(HibernateResourceUtil
                .getInstance().getMessage(ResourceKeys.actionBaseName(),
                        "genWiz.genPropsPage.genJava"));
        // Stores the check box state in the customizer unless the change comes from
        // customizerChanged.
        mGenJavaBeansCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!mIsUpdatingControls) {
                    getCustomizer().setGenJavaBeans(
                            mGenJavaBeansCheckBox.isSelected());
                }
            }
        });
    }
}
