package com.zenletix.reader.library.core.view;

/**
 * How the page background is toned: darkened or lightened toward the theme's background colour.
 */
public enum ColorAdjustment {
	NONE, DARKEN_TO_BACKGROUND, LIGHTEN_TO_BACKGROUND
}
