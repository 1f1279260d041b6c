/*
 * Runs the tutorial action with the example folder and the workspace given by system properties,
 * then checks that the example's readme was copied into a workspace folder of the same name and
 * that the workspace knows the project.
 */
package com.m7.wide.hibernate.newwizards;

import com.m7.wide.eclipse.jsp.NewExampleProjectAction;
import com.m7.wide.eclipse.project.Workspace;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** Job J30: the tutorial action has the host create the example project registered under its id. */
public class NewTutorialProjectTest
{
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void createsTutorial() throws Exception {
      File example = tmp.newFolder("tutorial-example");
      Files.writeString(new File(example, "readme.txt").toPath(), "tutorial");
      File workspace = tmp.newFolder();
      // The example's folder is looked up under the property key that ends with the tutorial's
      // example id.
      System.setProperty(NewExampleProjectAction.EXAMPLE_PROP + "com.m7.nitrox.hibernate.examples.tutorial", example.getPath());
      System.setProperty(NewExampleProjectAction.WORKSPACE_PROP, workspace.getPath());
      try {
         new NewTutorialProject().run();
      }
      finally {
         // Cleared even when the action fails, so later tests see neither property.
         System.clearProperty(NewExampleProjectAction.EXAMPLE_PROP + "com.m7.nitrox.hibernate.examples.tutorial");
         System.clearProperty(NewExampleProjectAction.WORKSPACE_PROP);
      }
      assertEquals("tutorial", Files.readString(new File(workspace, "tutorial-example/readme.txt").toPath()));
      assertNotNull(Workspace.getProject("tutorial-example"));
   }
}
