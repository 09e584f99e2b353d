package com.zenletix.reader.library.text.view;

/**
 * A region that is one word.
 */
public class WordTarget extends RegionTarget {
}
