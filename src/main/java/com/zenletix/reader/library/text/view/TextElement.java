package com.zenletix.reader.library.text.view;

/**
 * A piece of a paragraph that a cursor steps over.
 */
public abstract class TextElement {
}
