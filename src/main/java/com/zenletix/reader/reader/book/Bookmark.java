/*
 * Models a bookmark as a fixed start position plus an optional end position, a summary text, dates
 * and an access count. parse creates a new bookmark by walking words from a cursor and gathering a
 * summary of up to maxWords words or three sentences through three TextBuffers: words move up into
 * phrases, and phrases into sentences. Stored bookmarks come through the long constructor; when
 * only a text length was stored, locateRange later walks that many characters through a TextView
 * to fix the end. latestAt tracks the newest known date and is what LatestDateComparator sorts by.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.text.view.TextWord;
import com.zenletix.reader.library.text.view.WordCursor;

import java.util.Date;

public final class Bookmark extends com.zenletix.reader.library.text.view.FixedPosition
{
    private Date modifiedAt;
    /**
     * Newest of the creation, modification and access dates, as set by the constructors and
     * markAccessed.
     */
    private Date latestAt;
    private Date accessedAt;
    private int accessCount;

    private final long bookId;
    private final String name;
    private long id;
    private String summary;
    public String description;
    private final Date createdAt;
    private int level;
    /**
     * End position; it stays null while only a text length is known and locateRange has not yet
     * found a word.
     */
    private com.zenletix.reader.library.text.view.FixedPosition range;
    /**
     * Set only by the stored-form constructor when endChar is negative; otherwise it stays 0.
     */
    private int textLength;
    /**
     * Chapter index used for the end position that locateRange builds; it comes from chapterIndex
     * or from book.currentPage.
     */
    public int startOffset = 0;
    public final String path;
    public final boolean hidden;

    // Builds a bookmark whose summary is taken from the sentences following the cursor
    public static Bookmark parse(Book book, String path, WordCursor start, int maxWords, boolean hidden)
    {
        // Works on a copy so that the caller's start cursor is not moved; each TextBuffer copies
        // the cursor again.
        final WordCursor cursor = new WordCursor(start);
        // word holds text not yet closed by punctuation, phrase holds text up to the last
        // comma-like mark, and sentence is the final summary; each buffer's cursor marks where its
        // text ends.
        final TextBuffer sentence = new TextBuffer(cursor);
        final TextBuffer phrase = new TextBuffer(cursor);
        final TextBuffer word = new TextBuffer(cursor);

        int wordCount = 0;
        int sentenceCount = 0;
        // Word count at the moment the last sentence closed; the final check uses it to decide
        // whether unfinished text is added.
        int wordCountEndOfSentence = 0;
        // Set once the summary has text and a paragraph ends, so the next sentence is preceded by
        // a "\n".
        boolean flush = false;
        boolean wordAdded = false;

        // A paragraph end holding pending text also counts as a sentence, so three short
        // paragraphs end the summary as well.
        mainLoop:
        while (wordCount < maxWords && sentenceCount < 3)
        {
            while (cursor.isEndOfParagraph())
            {
                if (!cursor.nextParagraph())
                    break mainLoop;

                // A section boundary ends the summary only once some text has been gathered;
                // before that the walk carries on into the next section.
                if (!sentence.isEmpty() && cursor.getParagraph().isEndOfSection())
                    break mainLoop;

                // At a paragraph end, pending text becomes a sentence even without closing
                // punctuation.
                if (!word.isEmpty())
                    phrase.appendBuffer(word);

                if (!phrase.isEmpty())
                {
                    if (flush)
                        sentence.append("\n");

                    sentence.appendBuffer(phrase);
                    sentenceCount++;
                    wordCountEndOfSentence = wordCount;
                }

                // Cleared so that the first word of the new paragraph gets no leading space.
                wordAdded = false;
                if (!sentence.isEmpty())
                    flush = true;
            }

            com.zenletix.reader.library.text.view.TextElement element = cursor.getElement();

            if (element instanceof TextWord)
            {
                TextWord textWord = (TextWord) element;

                // Once word has been moved up it is empty, but wordAdded stays true, so the
                // separating space goes at the front of the next word.
                if (wordAdded)
                    word.append(" ");

                word.text.append(textWord.data, textWord.offset, textWord.length);
                // Sets word's end cursor on this element with char index equal to its length,
                // which is just past its last character.
                word.cursor.setCursor(cursor);
                word.cursor.setCharIndex(textWord.length);

                ++wordCount;
                wordAdded = true;

                // Only the word's last character is checked: "end." closes a sentence, while
                // "end,", "end;" and the like close a phrase.
                switch (textWord.data[textWord.offset + textWord.length - 1])
                {
                    // The word moves up into phrase and the phrase into sentence, after a pending
                    // "\n".
                    case '.':
                    case '!':
                    case '?':
                        sentenceCount++;
                        if (flush)
                        {
                            sentence.append("\n");
                            flush = false;
                        }

                        phrase.appendBuffer(word);
                        sentence.appendBuffer(phrase);
                        wordCountEndOfSentence = wordCount;
                        break;
                    case ',':
                    case ';':
                    case ':':
                    case ')':
                        // Only moves word up into phrase, so phrase ends at the last comma-like
                        // mark.
                        phrase.appendBuffer(word);
                        break;
                    default:
                        break;
                }
            }

            cursor.nextWord();
        }

        // If fewer than 4 words are in closed sentences, unfinished text is added. Example: "Go
        // now, please wait here" with maxWords 5 gives phrase "Go now," and word " please wait
        // here"; since phrase is non-empty, the summary is "Go now," and the trailing word text
        // stays out.
        if (wordCountEndOfSentence < 4)
        {
            if (phrase.isEmpty())
                phrase.appendBuffer(word);

            if (flush)
                sentence.append("\n");

            sentence.appendBuffer(phrase);
        }

        // The end is sentence's cursor, the end of the last text moved into it; if nothing was
        // moved, it is still the start.
        return new Bookmark(book, path, start, sentence.cursor, sentence.text.toString(), hidden);
    }

    public Bookmark(long id, long bookId, String name, String summary, Date creationDate, Date modificationDate,
             Date accessDate, int accessCount, String filePath, int paragraphIndex, int elementIndex, int charIndex,
             int endParagraph, int endElement, int endChar, boolean hidden, int level, int chapterIndex)
    {
        // FixedPosition takes the chapter index first, ahead of the paragraph, element and char
        // indices.
        super(chapterIndex, paragraphIndex, elementIndex, charIndex);

        this.id = id;
        this.bookId = bookId;
        this.name = name;
        this.summary = summary;
        this.createdAt = creationDate;
        this.modifiedAt = modificationDate;
        // Without a modification date, the creation date stands as the latest one.
        this.latestAt = modificationDate != null ? modificationDate : creationDate;

        if (accessDate != null)
        {
            this.accessedAt = accessDate;
            // The access date replaces latestAt only when it is later.
            if (this.latestAt.compareTo(accessDate) < 0)
                this.latestAt = accessDate;
        }

        this.accessCount = accessCount;
        this.path = filePath;
        this.hidden = hidden;

        // A negative endChar means no stored end position, so endParagraph is kept as textLength
        // for locateRange.
        if (endChar >= 0)
            range = new com.zenletix.reader.library.text.view.FixedPosition(chapterIndex, endParagraph, endElement, endChar);
        else
            this.textLength = endParagraph;

        this.level = level;
        // For stored bookmarks the end's chapter comes from chapterIndex, the same chapter as the
        // start.
        this.startOffset = chapterIndex;
    }

    public Bookmark(Book book, String path, com.zenletix.reader.library.text.view.TextPosition start, com.zenletix.reader.library.text.view.TextPosition end, String summary, boolean hidden)
    {
        // A new bookmark gets id -1, creation time now (its latest date too) and level 1. The
        // modification and access dates stay null until markAccessed.
        super(start);
        this.id = -1L;
        bookId = book.getBookId();
        name = book.getName();
        this.summary = summary;
        latestAt = createdAt = new Date();
        this.path = path;
        this.hidden = hidden;
        range = new com.zenletix.reader.library.text.view.FixedPosition(end);
        level = 1;
        // Here startOffset comes from the book's current page rather than from start.
        startOffset = book.currentPage;
    }

    // Computes the end position from the stored text length when no range is known yet
    public void locateRange(com.zenletix.reader.library.text.view.TextView source)
    {
        // Acts only while range is null; after a range is found, or when a constructor set one,
        // later calls do nothing.
        if (range == null)
        {
            // Uses the view's start cursor, or its end cursor when the start is null; if both are
            // null, range stays null.
            WordCursor start = source.getStartCursor();
            if (start.isNull())
                start = source.getEndCursor();

            if (!start.isNull())
            {
                WordCursor cursor = new WordCursor(start);
                cursor.moveTo(this);

                int len = textLength;
                TextWord lastWord = null;

                // Subtracts each word's length and one for each gap between words until len
                // reaches 0. Example: textLength 9 over "hello world" gives 9-5=4, then 4-1-5=-2,
                // so lastWord is "world".
                while (len > 0)
                {
                    if (cursor.isEndOfParagraph())
                    {
                        // When the paragraphs run out, the walk stops early and the end comes from
                        // the last word seen.
                        if (!cursor.nextParagraph())
                            break;
                    }
                    else
                    {
                        com.zenletix.reader.library.text.view.TextElement word = cursor.getElement();

                        if (word instanceof TextWord)
                        {
                            if (lastWord != null)
                                len--;

                            lastWord = (TextWord) word;
                            len -= lastWord.length;
                        }

                        cursor.nextWord();
                    }
                }

                // With no word seen, for instance when textLength is 0, range stays null and
                // getEnd returns the start.
                if (lastWord != null)
                    range = new com.zenletix.reader.library.text.view.FixedPosition(startOffset, cursor.getParagraphIndex(), cursor.getElementIndex(), lastWord.length);
            }
        }
    }

    public long getId()
    {
        return id;
    }

    public long getBookId()
    {
        return bookId;
    }

    public int getLevel()
    {
        return level;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getName()
    {
        return name;
    }

    public Date getDate(BookmarkField dateType)
    {
        Date result = null;

        switch (dateType)
        {
            case Creation:
                result = createdAt;
                break;
            case Modification:
                result = modifiedAt;
                break;
            case Access:
                result = accessedAt;
                break;
            // Latest, and any value not listed above, gives latestAt.
            default:
                result = latestAt;
                break;
        }

        return result;
    }

    public int getAccessCount()
    {
        return accessCount;
    }

    // The names that the shelf sync (BookSyncTask) reads.
    public String getText()
    {
        return summary;
    }

    /**
     * Start coordinates under the names the sync reads, forwarding to FixedPosition's getters.
     */
    public int getStartPara()
    {
        return getParagraphIndex();
    }

    public int getStartElement()
    {
        return getElementIndex();
    }

    public int getStartChar()
    {
        return getCharIndex();
    }

    /**
     * The end of the marked text; the start while no end is known.
     */
    public com.zenletix.reader.library.text.view.TextPosition getEnd()
    {
        return range != null ? range : this;
    }

    /**
     * Returns textLength, which is 0 whenever the end position was given directly.
     */
    public int getLength()
    {
        return textLength;
    }

    public Date getTime(BookmarkField dateType)
    {
        return getDate(dateType);
    }

    /**
     * Returns level, which is 1 for bookmarks built from a Book.
     */
    public int getStyle()
    {
        return level;
    }

    /**
     * Unlike getEnd, this returns null while no end position is known.
     */
    public com.zenletix.reader.library.text.view.TextPosition getRange()
    {
        return range;
    }

    public int getTextLength()
    {
        return textLength;
    }

    /**
     * Changes the access and latest dates but leaves modifiedAt as it is.
     */
    public void markAccessed()
    {
        latestAt = accessedAt = new Date();
        accessCount++;
    }

    /**
     * New bookmarks carry -1 until they are given an id here.
     */
    public void setId(long id)
    {
        this.id = id;
    }
}
