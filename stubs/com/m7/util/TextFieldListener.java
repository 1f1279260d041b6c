// Stand-in for the host IDE framework: listener for text field changes.
package com.m7.util;

public interface TextFieldListener
{
   void textChanged(String text);
}
