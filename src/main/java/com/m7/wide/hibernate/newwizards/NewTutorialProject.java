/*
 * Provides an example-project action that only passes a fixed example identifier to its base
 * class.
 */
package com.m7.wide.hibernate.newwizards;

import com.m7.wide.eclipse.jsp.NewExampleProjectAction;

public class NewTutorialProject extends NewExampleProjectAction
{
    public NewTutorialProject()
    {
        super("com.m7.nitrox.hibernate.examples.tutorial");
    }
    
}
