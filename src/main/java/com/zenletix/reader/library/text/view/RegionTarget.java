package com.zenletix.reader.library.text.view;

/**
 * What a region of text stands for.
 */
public abstract class RegionTarget {
}
