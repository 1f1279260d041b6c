// Stand-in for the host IDE framework: what the host knows about one document type.
package com.m7.wide.mldoc;

// Its content (document class, tag data) comes with the document factory (J5).
public class DocumentMetaData
{
}
