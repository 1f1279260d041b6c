/*
 * Edits an id element through two extra fields, a generator class and a sequence name, whose data
 * lives on a nested generator child rather than on the id tag itself. The class field gets an
 * editor built from the child tag found by name "generator" and the attribute name "class".
 * syncSeq reloads the sequence field from the generator's "sequence" param whenever fields are
 * initialised or the class changes. Editing the sequence writes the new param into a clone of the
 * element and fires an event carrying that clone.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.jstudio.tags.DefaultTagEditor;
import com.m7.wide.jstudio.tags.attredit.TagChildAttrAttrEditor;
import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.DocumentElement;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagAttribute;
import com.m7.wide.mldoc.TagElem;
import com.m7.wide.tagedit.AttrEditor;
import com.m7.wide.tagedit.TagEditInfo;
import com.m7.wide.tagedit.TagEditorEvent;

public class IdTagEditor extends DefaultTagEditor
{
  /**
   * These names are compared with the attribute names in createFieldEditor and fieldChanged, so
   * they must equal the names of the attributes this editor is built from.
   */
  private static final String GEN_CLASS_FIELD_NAME = "_generatorClass";
  private static final String GEN_SEQ_FIELD_NAME   = "_generatorSeq";


  public IdTagEditor(DocumentElement elem, TagEditInfo editInfo)
  {
    super(elem, editInfo);
  }


  /**
   * Only the generator-class field gets a custom editor; every other attribute, including the
   * sequence field, falls back to the base editor.
   */
  protected AttrEditor createFieldEditor(TagAttribute ta)
  {
    AttrEditor attrEditor = null;
    String attrName = ta.getName();

    if (attrName.equals(GEN_CLASS_FIELD_NAME)) {
      attrEditor = createGenClassAttrEditor(ta);
    }

    if (attrEditor == null) {
      attrEditor = super.createFieldEditor(ta);
    }

    return attrEditor;
  }


  protected void initFields()
  {
    super.initFields();
    syncSeq();
  }


  /**
   * A sequence change returns early and skips super.fieldChanged, because seqChanged fires its own
   * event with the rewritten element. A class change first resyncs the sequence field so its
   * enabled state follows the new class.
   */
  protected void fieldChanged(AttrEditor attrEditor)
  {
    String name = attrEditor.getAttribute().getName();
    
    if (name.equals(GEN_SEQ_FIELD_NAME)) {
      seqChanged();
      return;
    }
    
    if (name.equals(GEN_CLASS_FIELD_NAME)) {
      syncSeq();
    }

    super.fieldChanged(attrEditor);
  }


  private AttrEditor createGenClassAttrEditor(TagAttribute ta)
  {
    TagElem tag = (TagElem) getElement();
    TagElem childTag = TagChildAttrAttrEditor.getChildTag(tag, null, "generator", null, null);
    return new TagChildAttrAttrEditor(tag, ta, childTag, "class");
  }
  
  
  private void syncSeq()
  {
    GeneratorElem genTag = (GeneratorElem) ElementIteratorUtil.getFirstTag(GeneratorElem.class, getElement());
    // When there is no generator child, seqName stays null and the sequence field is cleared.
    String seqName = genTag != null ? genTag.getParamValue("sequence") : null;

    AttrEditor seqEditor = getAttrEditor(GEN_SEQ_FIELD_NAME);
    seqEditor.setValue(seqName != null ? new AttributeValue(seqName) : null);
    
    boolean isSequence = false;
    AttributeValue genClass = getAttrEditor(GEN_CLASS_FIELD_NAME).getValue();
    if (genClass != null) {
      String genClassStr = genClass.getString();
      // Only "sequence", "seqhilo" and "native" enable the sequence field; a class such as
      // "increment", or no class at all, disables it.
      isSequence = genClassStr.equals("sequence") || genClassStr.equals("seqhilo") || genClassStr.equals("native");
    }
    seqEditor.setEnabled(isSequence);
  }
  
  
  private void seqChanged()
  {
    // The parameter is written into a copy, and the copy is sent out through the event below.
    TagElem cloned = (TagElem) getElement().clone(); 
    GeneratorElem genTag = (GeneratorElem) ElementIteratorUtil.getFirstTag(GeneratorElem.class, cloned);    
    // With assertions disabled, a missing generator makes the method return without firing any
    // event.
    assert genTag != null;
    if (genTag == null)
      return;
    
    // Make sure we have proper end tag.
    ElementUtil.ensureEndTag(cloned, genTag);
    
    AttributeValue seqName = getAttrEditor(GEN_SEQ_FIELD_NAME).getValue();
    // An empty sequence field passes null to setParamValue.
    genTag.setParamValue("sequence", seqName != null ? seqName.toString() : null);
   
    // Notify listeners about our updated tag.
    TagEditorEvent event = new TagEditorEvent(this);
    event.setDocFragment(new DocFragmentElem(cloned));
    fireTagEditorEvent(event);
    
    // (Re)set the new element as ours.
    if (!getElement().isAdopted()) {
      setElement(cloned);
    }
  }
}
