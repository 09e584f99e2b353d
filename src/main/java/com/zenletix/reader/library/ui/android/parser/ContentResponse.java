/*
 * Holds one parsed book, its chapter list and the chapter currently being built, filled in by
 * ContentParser.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.util.List;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Chapter;

public class ContentResponse extends BaseResponse
{
    private Book book;
    private List<Chapter> chapters;
    /**
     * addChapter appends this very reference, so each chapter needs its own new Chapter or one
     * object ends up in the list twice.
     */
    private Chapter currentChapter;
    private long maxPartNum;

    public Book getBook()
    {
        return book;
    }

    public void setBook(Book book)
    {
        this.book = book;
    }

    public List<Chapter> getChapters()
    {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters)
    {
        this.chapters = chapters;
    }

    public void setCurrentChapter(Chapter currentChapter){
        this.currentChapter = currentChapter;
    }
    
    public Chapter getCurrentChapter(){
        return currentChapter;
    }

    public void setMaxPartNum(long maxPartNum)
    {
        this.maxPartNum = maxPartNum;
    }

    public long getMaxPartNum()
    {
        return maxPartNum;
    }

    public void addChapter()
    {
        // Throws if the chapter list was never set, that is, when no chapters start tag came
        // first.
        this.chapters.add(currentChapter);
    }

    @Override
    public String toString(){
        // Prints only book and chapters; the remaining labels are followed by empty text.
        return "ContentResponse [book=" + book + ", chapters=" + chapters + ", advertises="+"" 
                + ", currentChapter="+""+", currentAdvertise="+""+"]";
    }
}
