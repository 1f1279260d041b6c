/*
 * Runs a two-page insert dialog for a collection property of a mapping document. The first page
 * gathers the property name, collection tag, element kind and cardinality. When that page is left,
 * it builds a fresh collection tag with a matching child, or clones the starting tag, and hands
 * the result to the second page, which shows a tag editor over it. Finishing is allowed only on
 * the second page; performFinish just accepts, and the caller reads the edited tag through
 * getFragment.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.swing.GridPanel;
import com.m7.swing.RowPanel;
import com.m7.swing.wizard.Wizard;
import com.m7.swing.wizard.WizardPage;
import com.m7.util.ObjectUtil;
import com.m7.wide.hibernate.HibernateResourceUtil;
import com.m7.wide.hibernate.resources.ResourceKeys;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.AttrEditorFactory;
import com.m7.wide.tagedit.TagEditor;
import com.m7.wide.tagedit.TagEditorFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class CollectionInsertWizard extends Wizard
{
  private Document mDocument;
  private CollectionBasicsPage mCollectionBasicsPage;
  private EditCollectionPage mEditCollectionPage;

  public CollectionInsertWizard(HibCollectionPropertyElem elem)
  {
    // The document is kept so the basics page can create new tags in it; the element itself goes
    // only to the first page, which owns the working copy.
    mDocument = elem.getDocument();
    setWindowTitle(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
        "editor.collection.insert.windowTitle"));

    mCollectionBasicsPage = new CollectionBasicsPage(elem);
    addPage(mCollectionBasicsPage);
    mEditCollectionPage = new EditCollectionPage();
    addPage(mEditCollectionPage);
  }

  public DocFragmentElem getFragment()
  {
    // Wraps whatever tag the edit page holds at the moment; before the first page has been left,
    // that tag is null.
    return new DocFragmentElem(mEditCollectionPage.getTag());
  }

  @Override
  public boolean performFinish()
  {
    return true;
  }

  @Override
  public boolean canFinish()
  {
    // Finishing is only allowed from the edit page.
    return super.canFinish() && getWizardDialog().getCurrentPage() == mEditCollectionPage;
  }

  @Override
  public Dimension getPreferredPageDimension()
  {
    return new Dimension(340, 360);
  }

  private class CollectionBasicsPage extends WizardPage
  {
    /**
     * The working tag starts as the element passed in and is replaced by each tag this page builds
     * or clones, so later comparisons are made against the last tag handed to the edit page.
     */
    private HibCollectionPropertyElem mTag;
    private JComboBox mPropNameCombo;
    private JComboBox mCollTypeCombo;
    private JRadioButton mIsEntityRadio;
    private JRadioButton mIsValueRadio;
    private JRadioButton mIsOneToManyRadio;
    private JRadioButton mIsManyToManyRadio;

    public CollectionBasicsPage(HibCollectionPropertyElem tag)
    {
      mTag = tag;
      setTitle(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.pageTitle"));
      setDescription(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.basicsPageDesc"));
    }

    public String getPropName()
    {
      // The combo is editable, so the result may be typed text rather than one of the offered
      // names.
      return (String) mPropNameCombo.getSelectedItem();
    }

    public String getTagName()
    {
      return (String) mCollTypeCombo.getSelectedItem();
    }

    public boolean isEntity()
    {
      return mIsEntityRadio.isSelected();
    }

    public boolean isOneToMany()
    {
      return mIsOneToManyRadio.isSelected();
    }

    @Override
    protected void createContents()
    {
      setLayout(new BorderLayout());
      setBorder(EMPTY_BORDER);
      // The controls must exist before the grid is filled, because the grid adds these combos and
      // radio buttons directly.
      createControls();

      GridPanel panel = new GridPanel(2, 5, 10);

      panel.add(new JLabel(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.propName")));
      panel.add(mPropNameCombo);

      panel.add(new JLabel(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.collType")));
      panel.add(mCollTypeCombo);

      panel.add(new JLabel(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.collElemType")));
      RowPanel radioPanel = new RowPanel(0);
      radioPanel.add(mIsEntityRadio);
      radioPanel.add(mIsValueRadio);
      panel.add(radioPanel);

      panel.add(new JLabel(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.cardinality")));
      radioPanel = new RowPanel(0);
      radioPanel.add(mIsOneToManyRadio);
      radioPanel.add(mIsManyToManyRadio);
      panel.add(radioPanel);

      add(panel, BorderLayout.NORTH);
    }

    @Override
    public void exited()
    {
      // Leaving this page produces one of three outcomes. A new tag is built if any selection
      // differs from the working tag. On the first pass only, the starting tag is cloned.
      // Otherwise nothing changes, which keeps earlier edits on the edit page.
      HibCollectionPropertyElem newTag = null;

      if (shouldInitializeTag())
      {
        newTag = (HibCollectionPropertyElem) mDocument.createTagElement(null, getTagName());
        // The new tag is created with no parent and copies the working tag's model offset and the
        // chosen property name.
        newTag.setModelOffset(mTag.getModelOffset());
        newTag.setBeanPropertyName(getPropName());

        String childName;
        if (isEntity())
        {
          // For example, entity with one-to-many gives a one-to-many child, entity with
          // many-to-many gives a many-to-many child, and a value selection always gives an element
          // child.
          childName = isOneToMany() ? CollectionElementElem.ONE_TO_MANY_TAG : CollectionElementElem.MANY_TO_MANY_TAG;
        }
        else
        {
          childName = CollectionElementElem.ELEMENT_TAG;
        }

        TagElem child = mDocument.createTagElement(null, childName);
        newTag.appendChild(child);
      }
      else if (mEditCollectionPage.getTag() == null)
      {
        // Edits on the next page then go to this clone rather than to the tag passed into the
        // wizard.
        newTag = (HibCollectionPropertyElem) mTag.clone();
      }

      if (newTag != null)
      {
        mEditCollectionPage.setTag(newTag);
        // Making it the working tag means that going back and forward again with no changes finds
        // no difference, so the edit page keeps its tag and its edits.
        mTag = newTag;
      }

      super.exited();
    }

    /**
     * Initialize the tag if it's empty (i.e. newly created) or if the parent tag does not match what the user has
     * selected on this page (e.g. selected a list, but we're currently a map).
     */
    private boolean shouldInitializeTag()
    {
      // The checks run in order: collection tag name, property name, missing child, entity versus
      // value, then cardinality, which counts only for entities. Any difference forces a rebuild;
      // for example, a working list of one-to-many with set chosen is rebuilt.
      if (!ObjectUtil.equalObjects(mTag.getTagDefinition().getName(), getTagName()))
      {
        return true;
      }

      if (!ObjectUtil.equalObjects(mTag.getBeanPropertyName(), getPropName()))
      {
        return true;
      }

      CollectionElementElem cee = mTag.getCollectionElement();
      if (cee == null)
      {
        return true;
      }

      boolean isEntity = isEntity();
      if ((cee.isEntity() != isEntity))
      {
        return true;
      }

      if (isEntity && cee.isOneToMany() != isOneToMany())
      {
        return true;
      }

      return false;
    }

    private void createControls()
    {
      // Property-name choices come from the name attribute editor's enumeration, with an empty
      // list when it offers none.
      AttrEditor attrEditor = AttrEditorFactory.createAttrEditor(mTag, mTag.getTagDefinition().getAttribute(
          "name"));
      Collection enumeration = attrEditor.getEnumeration();
      if (enumeration == null)
      {
        enumeration = Collections.EMPTY_LIST;
      }

      String propName = mTag.getBeanPropertyName();
      mPropNameCombo = new JComboBox(enumeration.toArray());
      mPropNameCombo.setEditable(true);
      mPropNameCombo.setSelectedItem(propName);
      // An existing property name is preselected and the combo locked, so only a tag without a
      // name lets the user pick or type one.
      if (propName != null)
      {
        mPropNameCombo.setEnabled(false);
      }

      String[] collTypes = { "array", "bag", "list", "map", "set" };
      mCollTypeCombo = new JComboBox(collTypes);
      // If the current tag name is not one of these five, the non-editable combo keeps its first
      // entry selected.
      mCollTypeCombo.setSelectedItem(mTag.getTagDefinition().getName());

      mIsEntityRadio = new JRadioButton(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.isEntityRadio"));
      mIsValueRadio = new JRadioButton(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.isValueRadio"));
      // Value is preselected only for an existing element child; a missing child or an entity
      // child preselects entity.
      CollectionElementElem cee = mTag.getCollectionElement();
      if ((cee != null) && cee.isValue())
      {
        mIsValueRadio.setSelected(true);
      }
      else
      {
        mIsEntityRadio.setSelected(true);
      }

      ButtonGroup bg = new ButtonGroup();
      bg.add(mIsEntityRadio);
      bg.add(mIsValueRadio);

      // Choosing entity re-enables the cardinality buttons and resets them to one-to-many, and
      // choosing value disables and deselects both. The cardinality buttons are created after this
      // listener is attached; that works because the listener reads the fields only when a button
      // is clicked.
      ActionListener radioListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if (mIsEntityRadio.isSelected())
          {
            mIsOneToManyRadio.setEnabled(true);
            mIsManyToManyRadio.setEnabled(true);
            mIsOneToManyRadio.setSelected(true);
          }
          else
          {
            mIsOneToManyRadio.setEnabled(false);
            mIsManyToManyRadio.setEnabled(false);
            mIsOneToManyRadio.setSelected(false);
            mIsManyToManyRadio.setSelected(false);
          }
        }
      };
      mIsEntityRadio.addActionListener(radioListener);
      mIsValueRadio.addActionListener(radioListener);

      mIsOneToManyRadio = new JRadioButton(HibernateResourceUtil.getInstance().getMessage(
          ResourceKeys.mappingBaseName(), "taglib.oneToMany"));
      mIsManyToManyRadio = new JRadioButton(HibernateResourceUtil.getInstance().getMessage(
          ResourceKeys.mappingBaseName(), "taglib.manyToMany"));
      // Many-to-many is preselected only for an existing many-to-many child; in every other case,
      // including a value child, one-to-many is.
      if ((cee != null) && cee.isManyToMany())
      {
        mIsManyToManyRadio.setSelected(true);
      }
      else
      {
        mIsOneToManyRadio.setSelected(true);
      }
      // A second group makes the two cardinality buttons exclusive separately from the
      // entity/value pair.
      bg = new ButtonGroup();
      bg.add(mIsOneToManyRadio);
      bg.add(mIsManyToManyRadio);
    }
  }

  private class EditCollectionPage extends WizardPage
  {
    private TagEditor mTagEditor;
    private JPanel mTagPanel;

    public EditCollectionPage()
    {
      setTitle(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.pageTitle"));
      setDescription(HibernateResourceUtil.getInstance().getMessage(ResourceKeys.mappingBaseName(),
          "editor.collection.insert.editPageDesc"));
    }

    /**
     * Left empty because the content depends on the tag, which arrives through setTag once the
     * basics page is exited.
     */
    protected void createContents()
    {
      // Empty.
    }

    public void setTag(TagElem tag)
    {
      // The first call sets the layout. Later calls remove the previous editor panel, so each tag
      // gets a fresh editor and getTag no longer returns the earlier one.
      if (mTagPanel == null)
      {
        setLayout(new BorderLayout());
        setBorder(EMPTY_BORDER);
      }
      else
      {
        remove(mTagPanel);
      }

      mTagEditor = TagEditorFactory.createTagEditor(tag);
      mTagPanel = mTagEditor.getModifyPanel(null, true, false);
      add(mTagPanel, BorderLayout.NORTH);
    }

    public TagElem getTag()
    {
      // Null until setTag has run, which happens only after the basics page has been exited at
      // least once.
      if (mTagEditor == null)
      {
        return null;
      }
      return (TagElem) mTagEditor.getElement();
    }

  }

}
