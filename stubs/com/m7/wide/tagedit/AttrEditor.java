// Stand-in for the host IDE framework: an editor for one attribute of a tag.
package com.m7.wide.tagedit;

import com.m7.wide.mldoc.AttributeValue;
import com.m7.wide.mldoc.TagAttribute;

import java.util.Collection;

public interface AttrEditor
{
   TagAttribute getAttribute();

   // The values to choose from, or null when the attribute is free.
   Collection getEnumeration();

   AttributeValue getValue();

   void setValue(AttributeValue value);

   void setDefaultValue(String value);

   void setEnabled(boolean enabled);

   // How the value is shown, e.g. "combobox".
   void setRenderingType(String type);
}
