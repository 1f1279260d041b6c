// Stand-in for the host IDE framework: an action that creates one of the host's example projects.
package com.m7.wide.eclipse.jsp;

import com.m7.util.FileUtil;
import com.m7.wide.eclipse.project.Workspace;
import com.m7.wide.project.WebProject;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

public class NewExampleProjectAction extends Action
{
   // The host's example projects: the system property EXAMPLE_PROP + id names the folder of each;
   // WORKSPACE_PROP names the folder new projects go in (default: the working folder).
   public static final String EXAMPLE_PROP = "wide.example.";
   public static final String WORKSPACE_PROP = "wide.workspace";

   protected final String mExampleId;

   public NewExampleProjectAction(String exampleId) {
      mExampleId = exampleId;
   }

   // Copies the example's folder into the workspace and opens it there.
   @Override
   public void run() {
      String example = System.getProperty(EXAMPLE_PROP + mExampleId);
      String error = "No example project is registered under " + mExampleId + ".";
      if (example != null) {
         File project = new File(System.getProperty(WORKSPACE_PROP, "."), new File(example).getName());
         error = project.getAbsolutePath() + " exists already.";
         if (!project.exists()) {
            try {
               FileUtil.copyFiles(new File(example), project);
               Workspace.open(new WebProject(project));
               return;
            }
            catch (IOException e) {
               error = e.toString();
            }
         }
      }
      MessageDialog.openError(null, "New Example Project", error);
   }
}
