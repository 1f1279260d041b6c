// Stand-in for the host IDE framework: the database explorer's tree, owner of explorer actions.
package com.m7.wide.eclipse.database.explorer;

public class DBExplorerTreeViewer
{
}
