/*
 * Holds a parsed comment reply: the finished comments, the comment being filled, a total and a
 * book.
 */
package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Comment;

import java.util.ArrayList;

public class CommentResponse extends BaseResponse
{
	/**
	 * Starts empty; addComment appends the current comment reference, so a new Comment must be set
	 * between entries.
	 */
	private ArrayList comments = new ArrayList();
	private Comment currentComment;
	private int total;
	private Book book;
	
	
	public Book getBook()
	{
		return book;
	}

	public void setBook(Book book)
	{
		this.book = book;
	}

	public ArrayList getComments()
	{
		return comments;
	}

	public Comment getCurrentComment()
	{
		return currentComment;
	}

	public void setCurrentComment(Comment currentComment)
	{
		this.currentComment = currentComment;
	}

	public void addComment()
	{
		comments.add( getCurrentComment() );
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	@Override
	public String toString()
	{
		return "CommentResponse [comments=" + comments + ", total=" + total + "]";
	}
	
}
