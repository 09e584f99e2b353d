package com.zenletix.reader.reader.bookmodel;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An open book: its description and the model of the chapter read, made from the chapter text
 * that the book carries (content, as the server sent it) or from its cached chapter file.
 */
public final class BookModel {
	public Book description;
	private final TextModel textPage;

	private BookModel(Book description, TextModel textPage) {
		this.description = description;
		this.textPage = textPage;
	}

	/**
	 * Reads the book's chapter text. The text that the launcher wallpaper file may carry is no part
	 * of a chapter.
	 */
	public static BookModel create(Book book, String launcherText) throws BookReadingException {
		// Text from the server is read first when both it and the cached file exist.
		BookFile file = book.content != null ? book.content : book.file;
		if (file == null || !file.exists()) {
			throw new BookReadingException("No text for chapter " + book.chapterIndex + " of book " + book.getBookId());
		}
		String text;
		try {
			InputStream stream = file.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Reads to the end of the stream; with an 8192-byte buffer read never returns 0
				// before then.
				for (int n; (n = stream.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				// The whole chapter is decoded at once, so multi-byte characters are never split
				// at buffer edges; an unknown encoding throws an IOException, reported below.
				text = bytes.toString(book.getEncoding());
			} finally {
				// Closed in finally so a failed read still releases the stream; a failed close is
				// reported the same way.
				stream.close();
			}
		} catch (IOException e) {
			throw new BookReadingException("Cannot read " + file.getPath(), e);
		}
		// Text from the server is read once; later openings use the cached file.
		book.content = null;
		return new BookModel(book, new TextModel(String.valueOf(book.chapterIndex), text));
	}

	/**
	 * A page that shows an advertise: its title and text.
	 */
	public static BookModel fromAdvertise(Advertise advertise) throws BookReadingException {
		if (advertise == null) {
			throw new BookReadingException("No advertise");
		}
		String title = advertise.getTitle() != null ? advertise.getTitle() : "";
		String content = advertise.getContent() != null ? advertise.getContent() : "";
		// A null title or content becomes empty, so the page always starts with a title line, even
		// a blank one.
		return new BookModel(null, new TextModel(String.valueOf(advertise.getId()), title + "\n" + content));
	}

	public TextModel getTextPage() {
		return textPage;
	}
}
