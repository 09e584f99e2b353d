package com.zenletix.reader.library.core.tree;

/**
 * A node in a tree of entries, such as a chapter under its parent chapter; the root has no parent.
 */
public abstract class TreeNode {
	protected final TreeNode parent;

	protected TreeNode(TreeNode parent) {
		this.parent = parent;
	}
}
