// Stand-in for the host IDE framework: collects the artifacts (such as entity references) of
// the project's documents.
package com.m7.wide.project.artifact.collectors;

public interface IArtifactCollectionMgr
{
}
