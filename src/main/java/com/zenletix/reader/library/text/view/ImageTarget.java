package com.zenletix.reader.library.text.view;

/**
 * A region that shows an image.
 */
public class ImageTarget extends RegionTarget {
}
