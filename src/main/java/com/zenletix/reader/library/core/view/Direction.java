package com.zenletix.reader.library.core.view;

/**
 * The direction in which pages move or a cursor goes.
 */
public enum Direction {
	/**
	 * In ViewConfig.findPageToTurn, leftToRight and down treat a positive finger shift as forward;
	 * the other two a negative one.
	 */
	leftToRight(true), rightToLeft(true), up(false), down(false);

	public final boolean isHorizontal;

	Direction(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}
}
