package com.zenletix.reader.library.core.view;

/**
 * How a wallpaper image fills the page.
 */
public enum FillMode {
	TILE, TILE_MIRROR
}
