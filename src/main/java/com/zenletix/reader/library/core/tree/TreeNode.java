package com.zenletix.reader.library.core.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree; a node made with a parent is added to that parent's children.
 */
public abstract class TreeNode {

	private final TreeNode parent;
	private final List<TreeNode> children = new ArrayList<TreeNode>();

	protected TreeNode(TreeNode parent) {
		this.parent = parent;
		if (parent != null) {
			// The node joins its parent's list here, in order of construction.
			parent.children.add(this);
		}
	}

	public TreeNode getParent() {
		return parent;
	}

	/**
	 * The live list itself, so a caller's changes show in the tree.
	 */
	public List<TreeNode> children() {
		return children;
	}
}
