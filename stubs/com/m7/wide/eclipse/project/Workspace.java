// Stand-in for the host IDE framework: the workspace: the open web projects, each an IProject named
// after its folder.
package com.m7.wide.eclipse.project;

import com.m7.wide.project.WebProject;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public class Workspace
{
   private static final Map PROJECTS = new HashMap();

   // Opens the web project in the workspace; its IProject adapts to the WebProject, and a build of
   // it tells the web app's plug-ins that the project changed.
   public static synchronized IProject open(WebProject webProject) {
      String name = webProject.getProjectFolder().getName();
      IProject project = (IProject) Proxy.newProxyInstance(Workspace.class.getClassLoader(), new Class[] {IProject.class},
         (proxy, method, args) -> {
            switch (method.getName()) {
               case "getName":
                  return name;
               case "getAdapter":
                  return args[0] == WebProject.class ? webProject : null;
               case "build":
                  webProject.getWebApp(0).configurationChanged();
                  return null;
               default:
                  throw new UnsupportedOperationException(method.getName());
            }
         });
      PROJECTS.put(name, project);
      return project;
   }

   // The open project of that name, or null.
   public static synchronized IProject getProject(String name) {
      return (IProject) PROJECTS.get(name);
   }
}
