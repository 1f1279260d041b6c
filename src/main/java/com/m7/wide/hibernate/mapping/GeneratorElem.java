/*
 * Wraps a generator tag: the scheme lives in its class attribute and the generation parameters are
 * param child tags identified by name. getParam scans those children in order and returns the
 * first match; getParamValue and setParamValue build on it, and setParamValue appends a new param
 * child when none matches. getAllSchemes returns a new list of the scheme constants each time it
 * is called.
 */
package com.m7.wide.hibernate.mapping;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.DocFragmentElem;
import com.m7.wide.mldoc.Document;
import com.m7.wide.mldoc.ElementIteratorUtil;
import com.m7.wide.mldoc.ElementUtil;
import com.m7.wide.mldoc.TagElem;

import java.util.ArrayList;
import java.util.List;

/**
 * Document proxy for a hibernate <code>generator</code> tag.
 */
public class GeneratorElem extends TagElem {

    public static final String TAG_NAME = "generator";
    public static final String ASSIGNED_SCHEME = "assigned";
    public static final String NATIVE_SCHEME = "native";
    public static final String IDENTITY_SCHEME = "identity";
    public static final String SEQUENCE_SCHEME = "sequence";
    public static final String INCREMENT_SCHEME = "increment";
    public static final String HILO_SCHEME = "hilo";
    public static final String SEQ_HILO_SCHEME = "seqhilo";
    public static final String UUID_HEX_SCHEME = "uuid.hex";
    public static final String UUID_STRING_SCHEME = "uuid.string";
    public static final String FOREIGN_SCHEME = "foreign";

    /**
     * Parameter name under which the sequence scheme's sequence is given.
     */
    public static final String SEQUENCE_PARAM_NAME = "sequence";

    public static final String CLASS_ATTR = "class";

    /**
     * Constructs a new empty <code>generator</code> tag.
     *
     * @param doc is the document that contains the mldoc and owns the tag
     */
    public GeneratorElem(Document doc) {
        super(doc);
    }

    //region Property methods

    public String getScheme() {
        return ElementUtil.getFixedAttrValue(this, CLASS_ATTR);
    }

    public void setScheme(String scheme) {
        // A null scheme passes null to setAttributeValue instead of wrapping it in an
        // AttributeValue.
        setAttributeValue(CLASS_ATTR, scheme != null ? new AttributeValue(scheme) : null);
    }

    public static List<String> getAllSchemes(boolean addForeign) {
        // Capacity 10 fits all ten schemes, foreign included; foreign is added last and only when
        // requested.
        List<String> schemes = new ArrayList<String>(10);
        schemes.add(ASSIGNED_SCHEME);
        schemes.add(NATIVE_SCHEME);
        schemes.add(IDENTITY_SCHEME);
        schemes.add(SEQUENCE_SCHEME);
        schemes.add(INCREMENT_SCHEME);
        schemes.add(HILO_SCHEME);
        schemes.add(SEQ_HILO_SCHEME);
        schemes.add(UUID_HEX_SCHEME);
        schemes.add(UUID_STRING_SCHEME);
        if (addForeign) {
            schemes.add(FOREIGN_SCHEME);
        }
        return schemes;
    }

    public List<ParamElem> getParams() {
        return ElementIteratorUtil.getTags("param", this, ParamElem.class);
    }

    public ParamElem getParam(String paramName) {
        List<ParamElem> params = getParams();
        for (ParamElem paramElem : params) {
            // The first param with a matching name wins if there are duplicates; a null paramName
            // fails here whenever at least one param exists.
            if (paramName.equals(paramElem.getParamName())) {
                return paramElem;
            }
        }
        return null;
    }

    public String getParamValue(String paramName) {
        ParamElem tag = getParam(paramName);
        return tag != null ? tag.getParamValue() : null;
    }

    /**
     * Sets the value of a generation parameter with the specified name, adding a parameter if it
     * isn't yet present.
     *
     * @param name  is the param name
     * @param value is the new value
     */
    public void setParamValue(String name, String value) {
        ParamElem paramTag = getParam(name);
        if (paramTag != null) {
            paramTag.setParamValue(value);
        } else {
            // A new param tag is created by the document, filled, then appended wrapped in a
            // DocFragmentElem.
            paramTag = (ParamElem) getDocument().createTagElement(null, "param");
            paramTag.setParamName(name);
            paramTag.setParamValue(value);
            appendChild(new DocFragmentElem(paramTag));
        }
    }

    //endregion

}
