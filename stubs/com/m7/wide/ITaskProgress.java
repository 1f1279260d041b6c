// Stand-in for the host IDE framework: progress of a long task.
package com.m7.wide;

public interface ITaskProgress
{
   void start(String name, int totalTasks);

   void setMessage(String message);

   void tasksCompleted(int count);
}
