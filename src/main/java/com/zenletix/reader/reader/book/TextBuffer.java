/*
 * Gathers text along with a cursor that marks where that text ends in the document. appendBuffer
 * moves another buffer's text and end cursor into this one and empties the source.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.text.view.WordCursor;

class TextBuffer
{
    final StringBuilder text = new StringBuilder();
    final WordCursor cursor;

    TextBuffer(WordCursor cursor)
    {
        // Copies the cursor so that no two buffers share one.
        this.cursor = new WordCursor(cursor);
    }

    boolean isEmpty()
    {
        return text.length() == 0;
    }

    void appendBuffer(TextBuffer tb)
    {
        text.append(tb.text);
        cursor.setCursor(tb.cursor);
        tb.text.delete(0, tb.text.length());
    }

    void append(CharSequence buffer)
    {
        text.append(buffer);
    }
}
