/*
 * Login screen that, on submit, packs the current user's local shelf into one JSON body with the
 * typed credentials and posts it to the login endpoint. For each stored book id it adds the book
 * type, the saved reading position and the bookmarks returned by a BookmarkQuery. The reply goes
 * to a ShelfParser wrapping LoginCallback. Network failures come back through onError, which shows
 * either a retry dialog that reruns uploadAndLogin with the stored userName and password fields,
 * or a network-settings dialog. initViews must run after setContentView, because it looks up the
 * views that the click listeners are attached to.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.util.CacheUtil;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.HeaderBar;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.view.ReadingPosition;
import com.zenletix.reader.library.ui.android.R;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.ShelfParser;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.BookmarkField;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements
		ErrorListener {
	EditText usernameEdit;
	EditText passwordEdit;
	ImageView backButton;
	private Button loginButton;
	private RequestSender networkClient;
	TextView titleView;
	/**
	 * Credentials that retry() passes back into uploadAndLogin to resend the same login request.
	 */
	String userName;
	String password;
	private final String headerTitle = "登录";
	/**
	 * Built as an instance field initializer, so the base URL is read when the activity object is
	 * constructed, before onCreate runs.
	 */
	private final String loginUrl = ReaderApplication.getBaseUrl()+"/api/login.do";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts requestWindowFeature before content is set, so this call has to
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_login);
		// initViews finds views in the inflated layout and also assigns titleView, which the next
		// lines use, so it must follow setContentView.
		initViews();
		new HeaderBar(this).setText(headerTitle);
    	titleView.setVisibility(View.VISIBLE);
		ReaderApplication.registerActivity(this);
	}

	private void initViews() {
		networkClient = new RequestSender(this); // 网络访问类
		// With this listener set, request failures reach onError below instead of being handled
		// silently by the client.
		networkClient.setErrorListener(this); // 设定错误监听器
		usernameEdit = (EditText) findViewById(R.id.login_username_edit);
		passwordEdit = (EditText) findViewById(R.id.login_password_edit);
		backButton = (ImageView)findViewById(R.id.login_left_button);
		loginButton =(Button)findViewById(R.id.login_button);
		titleView = (TextView)findViewById(R.id.login_header_text);
		usernameEdit.setOnClickListener(new LoginErrorHideListener(this));
		passwordEdit.setOnClickListener(new LoginErrorHideListener(this));
		backButton.setOnClickListener(new PasswordVisibilityToggleListener(this));
		// Each listener receives the activity itself; the submit listener is the path into
		// uploadAndLogin.
		loginButton.setOnClickListener(new LoginSubmitListener(this));
	}
	
	/**
	 * 上传本地书架（阅读位置与书签）并登录
	 */
	public void uploadAndLogin(String loginName,String loginPassword){
		JSONObject params = new JSONObject();
		JSONArray shelfIds = new JSONArray();
		List<Long> bookIds = ReaderApplication.getStorage().loadBookIds(ReaderApplication.getAppLibrary().getUserId());
		// A null id list is treated as empty. shelfIds then stays an empty array, but the login
		// request is still posted.
		if(bookIds == null){
			bookIds = new ArrayList<Long>();
		}
		if(bookIds.size() > 0){
			try {
				for (long bookId : bookIds) {
					// The last index is loaded by user id, not by book id, so every book entry in
					// the loop gets the same index value.
					int lastIndex = ReaderApplication.getStorage()
							.loadLastIndex(
									ReaderApplication.getAppLibrary()
											.getUserId());
					JSONObject bookInfo = new JSONObject();
					JSONObject positionJson = new JSONObject();
					bookInfo.put("bookId", bookId);
					bookInfo.put("type", ReaderApplication.getStorage()
							.loadBookType(bookId));
					bookInfo.put("index", lastIndex);
					ReadingPosition pos = ReaderApplication.getStorage().getReadingPosition(
							bookId);
					// A book with no saved position is sent as chapter 1 with paragraph, element
					// and char all 0.
					if (pos == null) {
						positionJson.put("chapter", 1);
						positionJson.put("paraph", 0);
						positionJson.put("element", 0);
						positionJson.put("cha", 0);
					} else {
						positionJson.put("chapter", pos.getChapterIndex());
						positionJson.put("paraph",  pos.getParagraphIndex());
						positionJson.put("element",  pos.getElementIndex());
						positionJson.put("cha", pos.getCharIndex());
					}
					Book book = ReaderApplication.getStorage().loadBook(bookId);
					JSONArray marks = new JSONArray();
					// The result is untyped and cast to List<Bookmark> below, so any other element
					// type would fail at the cast in the loop.
					List<?> bookmarks = ReaderApplication
							.getStorage().getBookmarks(new BookmarkQuery(book, 200, null));
					if(bookmarks != null && bookmarks.size()>0){
					for ( Bookmark bookmark : (List<Bookmark>)bookmarks) {
						JSONObject bookmarkJson = new JSONObject();
						bookmarkJson.put("id", bookmark.getId());
						bookmarkJson.put("text", bookmark.getText());
						bookmarkJson.put("chapterIndex",
								bookmark.getChapterIndex());
						// chapterName is taken from the bookmark's description field, not from a
						// chapter lookup.
						bookmarkJson.put("chapterName",
								bookmark.description);
						bookmarkJson.put("visible",
								true);
						bookmarkJson.put("spara",
								bookmark
										.getParagraphIndex());
						bookmarkJson.put("sele",
								bookmark.getElementIndex());
						bookmarkJson.put("schar",
								bookmark
										.getCharIndex());
						bookmarkJson.put("epara",
								bookmark.getEnd()
										.getParagraphIndex());
						bookmarkJson.put("eele",
								bookmark.getEnd()
										.getElementIndex());
						bookmarkJson.put("ecahr",
								bookmark.getEnd()
										.getCharIndex());
						bookmarkJson.put("lenght",
								bookmark
										.getLength());
						// A new formatter is made for each bookmark and uses the device's default
						// time zone for both dates.
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						bookmarkJson
								.put("createDate",
										sDateFormat
												.format(bookmark
														.getDate(BookmarkField.Creation)));
						// A bookmark never modified gets its creation date as updateDate, so both
						// date keys are always present in the JSON.
						bookmarkJson.put(
								"updateDate",
								bookmark
										.getDate(BookmarkField.Modification) == null ? sDateFormat
										.format(bookmark
												.getDate(BookmarkField.Creation))
										: sDateFormat.format(bookmark
												.getDate(BookmarkField.Modification)));
						bookmarkJson
								.put("style",
										bookmark
												.getStyle());
						marks.put(bookmarkJson);
					}
				}
					bookInfo.put("marks", marks);
					bookInfo.put("position", positionJson);
					shelfIds.put(bookInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns true here, so the request is always sent; a subclass can override shouldSync to
		// skip it.
		if (shouldSync()) {
			try {
				params.put("type", 1);
				params.put("shelfIds", shelfIds);
				params.put("password", loginPassword);
				params.put("userName", loginName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// LoginCallback receives this activity, so the parsed shelf result is handled in this
			// screen's context.
			ShelfParser parser = new ShelfParser(new LoginCallback(this));
			networkClient.requestWithCallback(getString(R.string.loading),
					DialogStyle.SmileDialog, loginUrl,
					params.toString(), parser);
		}
	}
	
	protected boolean shouldSync() {
		return true;
	}
	
	@Override
	protected boolean retry() {
		uploadAndLogin(userName, password);
		return false;
	}
	
	@Override
	public void onError(NetworkError error, String message) {
		// Only a connection error offers a retry; every other error type leads to the
		// network-settings dialog.
		if(error == NetworkError.ConnectError){
			showRetryDialog(getString(R.string.loading_failed));
		}else{
			showNetworkSettingsDialog(getString(R.string.loading_failed2));
		}
	}

	/**
	 * Deletes each book's local file path for the current user. An IOException on one book is
	 * logged and the loop continues.
	 */
	public void deleteBookFiles(){
		// The loop iterates this list directly, so loadBooks must return a list and not null. Each
		// path is resolved from the current user name and the book id.
		List<Book> books = ReaderApplication
				.getStorage().loadBooks(
						ReaderApplication.getAppLibrary().getUserId());
		String ownerStr = ReaderApplication
				.getAppLibrary()
				.getUserName();
		for (Book book : books) {
			BookFile file = BookFileResolver
					.resolve(ownerStr, book.getBookId());
			try {
				CacheUtil.deletePath(file.toString(), true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The target activity is not started directly; its class name and extra are handed to
	 * ZenleTixActivity.
	 */
	public void openZenleTixActivity(String activityClassName,String extra) {
		Intent intent = new Intent(this,ZenleTixActivity.class);
		intent.putExtra("extra", extra);
		intent.putExtra("activityName", activityClassName);
		startActivity(intent);
	}
	
	@Override
	protected boolean shouldFinishOnCancel() {
		return false;
	}
}
