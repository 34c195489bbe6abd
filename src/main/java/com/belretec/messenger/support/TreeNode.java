/*
 * Tree node exposing its parent, one child, a name and a visitor entry point.
 */
package com.belretec.messenger.support;

public interface TreeNode extends Node {

    TreeNode getParent();

    NodeName getName();

    Object visit(NodeVisitor visitor,
                 Object arg);

    TreeNode getChild();
}
