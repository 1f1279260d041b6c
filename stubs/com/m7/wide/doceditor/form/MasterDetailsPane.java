// Stand-in for the host IDE framework: a form pane with a tag outline (master) and the selected tag's editor (details).
package com.m7.wide.doceditor.form;

import com.m7.swing.RowPanel;
import com.m7.util.SwingUtil;
import com.m7.wide.doceditor.EditorPane;
import com.m7.wide.docoutline.OutlineLabelProvider;
import com.m7.wide.docoutline.OutlineMetaData;
import com.m7.wide.docoutline.OutlineNode;
import com.m7.wide.jstudio.tags.DefaultTagEditor;
import com.m7.wide.jstudio.util.ListDialog;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.mldoc.xml.XmlDocumentUtil;
import com.m7.wide.tagedit.TagEditorFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

// The master lists the child tags of the outline's parent tag that the outline names, each followed by
// its own such child tags (indented, with the image of the outline's label provider), with a button
// to insert a child tag into the selected tag and, when the pane wants them, a button to add each of
// those tags to the parent tag; the details show the editor of the selected tag.
public abstract class MasterDetailsPane extends EditorPane
{
   private OutlineMetaData mOutline;
   private TagElem mParentTag; // the outline's parent tag, found again at each refresh
   private final JList mList = new JList();
   private final JPanel mDetails = new JPanel(new BorderLayout());

   public MasterDetailsPane(Document doc) {
      super(doc);
   }

   protected abstract String getFormTitle();

   protected abstract String getMasterTitle();

   protected abstract String getMasterDescription();

   // Which tags the master outline lists and can add.
   protected abstract OutlineMetaData computeOutlineMetaData();

   protected abstract boolean wantsAddTagsButtons();

   protected void refresh() {
      if (mOutline == null) {
         mOutline = computeOutlineMetaData();
         createContents();
      }
      int selected = mList.getSelectedIndex();
      Vector nodes = new Vector();
      mParentTag = findTag(mOutline.getParentPath());
      if (mParentTag != null) {
         addNodes(mParentTag, nodes);
      }
      // The list tells its selection listener, which shows the details.
      mList.setListData(nodes);
      mList.setSelectedIndex(selected);
   }

   private void addNodes(DocumentElement parent, Vector nodes) {
      for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
         DocumentElement child = (DocumentElement) it.next();
         if (child instanceof TagElem && mOutline.getTagNames().contains(child.getTagDefinition().getName())) {
            nodes.add(new OutlineNode(child));
            addNodes(child, nodes);
         }
      }
   }

   private void createContents() {
      OutlineLabelProvider labels = mOutline.getLabelProvider();
      mList.setCellRenderer(new DefaultListCellRenderer() {
         public Component getListCellRendererComponent(JList list, Object value, int index, boolean sel, boolean focus) {
            super.getListCellRendererComponent(list, value, index, sel, focus);
            Image image = labels.getImage((OutlineNode) value);
            setIcon(image != null ? new ImageIcon(image) : null);
            int depth = 0;
            for (DocumentElement e = ((OutlineNode) value).getElement().getParent(); e != mParentTag; e = e.getParent()) {
               depth++;
            }
            setBorder(BorderFactory.createEmptyBorder(0, 12 * depth, 0, 0));
            return this;
         }
      });
      JPanel master = new JPanel(new BorderLayout());
      JPanel top = new JPanel(new BorderLayout());
      top.add(new JLabel(getMasterTitle()), BorderLayout.NORTH);
      top.add(SwingUtil.createMultiLineLabel(getMasterDescription()), BorderLayout.CENTER);
      master.add(top, BorderLayout.NORTH);
      master.add(new JScrollPane(mList), BorderLayout.CENTER);
      RowPanel buttons = new RowPanel(5);
      JButton insert = new JButton("Insert...");
      insert.addActionListener(e -> insertTag());
      buttons.add(insert);
      if (wantsAddTagsButtons()) {
         for (Iterator it = mOutline.getTagNames().iterator(); it.hasNext();) {
            String name = (String) it.next();
            JButton add = new JButton("Add " + name);
            add.addActionListener(e -> addTag(name));
            buttons.add(add);
         }
      }
      master.add(buttons, BorderLayout.SOUTH);
      mList.addListSelectionListener(e -> {
         if (!e.getValueIsAdjusting()) {
            showDetails();
         }
      });
      add(new JLabel(getFormTitle()), BorderLayout.NORTH);
      add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, master, new JScrollPane(mDetails)), BorderLayout.CENTER);
   }

   private void showDetails() {
      mDetails.removeAll();
      OutlineNode node = (OutlineNode) mList.getSelectedValue();
      if (node != null) {
         mDetails.add(createTagEditorPanel((TagElem) node.getElement()), BorderLayout.NORTH);
      }
      mDetails.revalidate();
      mDetails.repaint();
   }

   // The new tag goes into the parent tag where the DTD orders it, and is selected.
   private void addTag(String name) {
      TagElem tag = getDocument().createTagElement(null, name);
      XmlDocumentUtil.insertTag(tag, mParentTag, null);
      documentChanged();
      select(tag);
   }

   // The user picks a child tag that the DTD allows in the selected tag; the new tag's editor gives the fragment
   // that goes into the selected tag where the DTD orders it (null: nothing is inserted).
   private void insertTag() {
      OutlineNode node = (OutlineNode) mList.getSelectedValue();
      if (node == null) {
         return;
      }
      TagElem parent = (TagElem) node.getElement();
      String name = (String) ListDialog.choose(parent.getTagDefinition().getChildNames(), null,
         "Insert into " + parent.getTagDefinition().getName());
      if (name == null) {
         return;
      }
      DefaultTagEditor editor = (DefaultTagEditor) TagEditorFactory.createTagEditor(getDocument().createTagElement(null, name));
      DocFragmentElem fragment = editor.getInsertFragment();
      if (fragment != null) {
         TagElem tag = ElementIteratorUtil.getFirstTag(TagElem.class, fragment);
         XmlDocumentUtil.insertTagFragment(fragment, parent, null);
         documentChanged();
         select(tag);
      }
   }

   private void select(TagElem tag) {
      for (int i = 0; i < mList.getModel().getSize(); i++) {
         if (((OutlineNode) mList.getModel().getElementAt(i)).getElement() == tag) {
            mList.setSelectedIndex(i);
         }
      }
   }
}
