package com.zenletix.reader.library.core.filesystem;

/**
 * A wallpaper image that is tiled mirrored, so that its edges meet.
 */
public class MirroredWallpaperFile extends BookFile {
	/**
	 * Adds nothing to BookFile but its type; the path is kept as given.
	 */
	public MirroredWallpaperFile(String path) {
		super(path);
	}
}
