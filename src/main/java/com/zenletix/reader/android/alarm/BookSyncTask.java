/*
 * Builds a JSON snapshot of the user's books (type, a descending index, reading position and
 * bookmarks), posts it as form parameters and parses the XML reply into a PageConfig.
 * doInBackground does the network work off the UI thread and records statusCode. onPostExecute
 * runs on the UI thread and hands a non-null OK result to ResultApplier on a new thread. It then
 * reports hasNewBooks to the owner's listener, if one was given.
 */
package com.zenletix.reader.android.alarm;

import android.os.AsyncTask;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.core.util.ParamsFactory;
import com.zenletix.reader.library.text.view.ReadingPosition;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.PageConfig;
import com.zenletix.reader.library.ui.android.parser.PageConfigHandler;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.BookmarkField;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSyncTask extends AsyncTask {
	final BookChecker owner;

	public BookSyncTask(BookChecker bookChecker) {
		this.owner = bookChecker;
	}

	/**
	 * Set in the background and read in handleResult; only 200 leads to the result being applied.
	 */
	int statusCode;
	/**
	 * Written by ResultApplier after it has looked through the returned books.
	 */
	boolean hasNewBooks;

	@Override
	protected Object doInBackground(Object[] params) {
		// startRequest passes a String[] as the whole varargs array, so this cast holds and
		// params[0] is the check URL.
		return uploadBooks((String[]) params);
	}

	/**
	 * Any exception while sending or parsing returns null, and handleResult then does nothing. A
	 * JSONException while building only stops adding books; the request is still sent with the
	 * books added so far.
	 */
	protected PageConfig uploadBooks(String... params) {

		PageConfig config = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(params[0]);
			JSONArray array = new JSONArray();
			try {
				long userId = ReaderApplication.getAppLibrary().getUserId();
				List<Long> bookIds = ReaderApplication.getStorage()
						.getBookIds(userId);
				if (bookIds != null && bookIds.size() > 0) {

					int index = ReaderApplication.getStorage()
							.getChapterIndex(userId);

					for (Long id : bookIds) {
						JSONObject bookJson = new JSONObject();
						bookJson.put("bookId", id);
						bookJson.put("type", ReaderApplication.getStorage().getBookType(id));
         
						// The index starts at the stored chapter index and drops by one per book.
						// With a stored value of 5 and three books, they are sent as 5, 4 and 3.
						bookJson.put("index", (index--));

						ReadingPosition position = ReaderApplication.getStorage()
								.getReadingPosition(id);
						JSONObject positionJson = new JSONObject();
						// A book with no saved position is reported at chapter 1 with every offset
						// 0.
						if (position == null) {
							positionJson.put("chapter", 1);
							positionJson.put("paraph", 0);
							positionJson.put("element", 0);
							positionJson.put("cha", 0);
						} else {
							positionJson.put("chapter", position.getChapterIndex());
							positionJson.put("paraph", position.getParagraphIndex());
							positionJson.put("element", position.getElementIndex());
							positionJson.put("cha", position.getCharIndex());
						}
						Book book = ReaderApplication.getStorage().getBook(id);
						JSONArray marks = new JSONArray();
						List<Bookmark> marklist = ReaderApplication
								.getStorage()
								.getBookmarks(
										new BookmarkQuery(book, 200, null));

						if (marklist != null && marklist.size() > 0) {

							for (Bookmark mark : marklist) {

								JSONObject markJson = new JSONObject();
								markJson.put("id", mark.getId());
								markJson.put("text", mark.getText());
								markJson.put("chapterIndex", mark.getChapterIndex());
								markJson.put("chapterName", mark.description);
								markJson.put("visible", true);
								markJson.put("spara", mark.getStartPara());
								markJson.put("sele", mark.getStartElement());
								markJson.put("schar", mark.getStartChar());

								markJson.put("epara", mark.getEnd().getParagraphIndex());
								markJson.put("eele", mark.getEnd().getElementIndex());
								markJson.put("ecahr", mark.getEnd().getCharIndex());
								markJson.put("lenght", mark.getLength());

								// A new formatter is made for each bookmark, and it uses the
								// device's default time zone.
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");

								Date createTime = (mark
										.getTime(BookmarkField.Creation));
								// A bookmark without a creation time makes format throw. That is
								// not a JSONException, so the outer catch ends the whole request
								// with null.
								String createDate = dateFormat.format(createTime);
								markJson.put("createDate", createDate);

								// Without a modification time, the creation date is reused, so
								// updateDate is always present.
								if (mark.getTime(BookmarkField.Modification) != null) {
									Date modifyTime = (mark
											.getTime(BookmarkField.Modification));
									String updateDate = dateFormat.format(modifyTime);
									markJson.put("updateDate", updateDate);
								} else {
									markJson.put("updateDate", createDate);
								}

								markJson.put("style", mark.getStyle());
								marks.put(markJson);

							}

						}
						// An empty marks array is still sent for books without bookmarks.
						bookJson.put("marks", marks);
						bookJson.put("position", positionJson);

						array.put(bookJson);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// ParamsFactory builds the form pairs from the JSON text and the owner's context; what
			// the pairs hold is decided there.
			List<NameValuePair> pairs = ParamsFactory.buildPairs(array.toString(),
					owner.context);
			DebugLog.info("params =" + pairs);
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));

			HttpResponse response = client.execute(post);

			statusCode = response.getStatusLine().getStatusCode();

			// A non-200 status or an empty body leaves config null.
			if (statusCode == HttpStatus.SC_OK) {
				if (response.getEntity() != null) {
					// The SAX handler builds the PageConfig; ResponseParser returns null if
					// parsing fails, and the cast accepts that null.
					PageConfigHandler handler = new PageConfigHandler(null);
					ResponseParser parser = new ResponseParser(
							response.getEntity());
					config = (PageConfig) parser.parse(handler);
				}

			}

			return config;
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	protected void onPostExecute(Object result) {

		this.handleResult((PageConfig) result);

	}

	/**
	 * Runs on the UI thread. Since config is only filled on a 200 status, the status check here
	 * repeats that condition.
	 */
	protected void handleResult(PageConfig result) {
		if (result != null) {
			if (statusCode == HttpStatus.SC_OK) {
			
				
				// 把值单独来set
				new Thread(new ResultApplier(this, result)).start();

				
				// The listener is optional; the one-argument BookChecker constructor leaves it
				// null.
				if (owner.listener != null) {
					owner.listener.onStateChanged(hasNewBooks);
				}

			}
		}

	}

}
