// Stand-in for the host IDE framework: the host's editor that holds a document editor.
package com.m7.wide;

public class HostEditor
{
}
