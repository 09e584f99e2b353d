/*
 * Logs in to another account and uploads the current user's shelf in the same request.
 * syncShelfAndLogin builds one JSON entry per shelf book, holding its type, a descending index,
 * its reading position and its bookmarks, and adds the credentials and type 2. It posts the body
 * to the login endpoint, and the response goes to a BookContextHandler wrapping a callback on this
 * activity. A network error shows the retry dialog or the network-settings dialog, and retry
 * re-sends using the userName and password fields, so these must be set before a retry. A stop
 * broadcast is sent on create and a matching start broadcast, carrying the user id, on destroy.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.util.CacheUtil;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.HeaderBar;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.view.ReadingPosition;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BookContextHandler;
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

public class SwitchAccoutActivity extends BaseActivity implements ErrorListener {

    EditText accountEdit;
    EditText passwordEdit;

    TextView hintView;

    String userName;
    String password;
    private Button loginButton;
    private RequestSender requestHelper;
    private static final String loginUrl = ReaderApplication.getBaseUrl() + "/api/login.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, views and listeners are set up, and the stop action broadcast, before the
        // base class's onCreate runs.
        setContentView(R.layout.activity_switch_account);
        initViews();
        HeaderBar headerBar = new HeaderBar(this);
        headerBar.setText(getTitle());
        Intent stopStartupService = new Intent().setAction("android.com.zenletix.action.stopUdate");
        sendBroadcast(stopStartupService);
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化方法
     */
    private void initViews() {
        // Request failures from this sender are routed to onError below.
        requestHelper = new RequestSender(this);
        requestHelper.setErrorListener(this);
        accountEdit = (EditText) findViewById(R.id.account);
        passwordEdit = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login);
        hintView = (TextView) findViewById(R.id.hint);
        loginButton.setOnClickListener(new LoginClickListener(this));
        accountEdit.setOnClickListener(new HideErrorClickListener(this));
        passwordEdit.setOnClickListener(new HideErrorClickListener(this));
    }

    /**
     * 判断是否可以同步书架
     */
    protected boolean canSyncShelf() {
        return true;
    }



    /**
     * 上传书架信息并登录
     *
     * @param userName 用户名
     * @param password 密码
     */
    void syncShelfAndLogin(String userName, String password) {
        final JSONObject params = new JSONObject();
        JSONArray shelfIds = new JSONArray();
        if (canSyncShelf()) {
            try {
                List<Long> bookIds = ReaderApplication.getStorage().getShelfBookIds(ReaderApplication.getAppLibrary().getUserId());
                // A null list is treated as empty. An empty shelf still sends the credentials with
                // an empty shelfIds array.
                if (bookIds == null) {
                    bookIds = new ArrayList<Long>();
                }
                if (bookIds.size() > 0) {
                    try {
                        // The index counts down from the largest stored shelf index in list order.
                        // For example, with a max of 5 and three books, the books get 4, 3 and 2.
                        int max = ReaderApplication.getStorage().getMaxShelfIndex(ReaderApplication.getAppLibrary().getUserId());
                        for (long bookId : bookIds) {
                            JSONObject bookJson = new JSONObject();
                            bookJson.put("bookId", bookId);
                            bookJson.put("type", ReaderApplication.getStorage().getBookType(bookId));
                            bookJson.put("index", --max);
                            ReadingPosition position = ReaderApplication.getStorage().getReadingPosition(bookId);
                            JSONObject positionJson = new JSONObject();
                            // A book with no saved position is sent as chapter 1 with zero
                            // paragraph, element and character offsets.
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

                            Book book = ReaderApplication.getStorage().getBook(bookId);
                            JSONArray marksJson = new JSONArray();
                            List<Bookmark> marks = ReaderApplication.getStorage().getBookmarks(new BookmarkQuery(book, 200, null));
                            if (marks != null && marks.size() > 0) {
                                for (Bookmark bookmark : marks) {
                                    JSONObject markJson = new JSONObject();
                                    markJson.put("id", bookmark.getId());
                                    markJson.put("text", bookmark.getText());
                                    markJson.put("chapterIndex", bookmark.getChapterIndex());
                                    markJson.put("chapterName", bookmark.description);
                                    // Every uploaded bookmark is marked visible.
                                    markJson.put("visible", true);
                                    markJson.put("spara", bookmark.getParagraphIndex());
                                    markJson.put("sele", bookmark.getElementIndex());
                                    // The key spellings, including "ecahr" and "lenght", are
                                    // part of the request format as sent.
                                    markJson.put("schar", bookmark.getCharIndex());
                                    markJson.put("epara", bookmark.getEnd().getParagraphIndex());
                                    markJson.put("eele", bookmark.getEnd().getElementIndex());
                                    markJson.put("ecahr", bookmark.getEnd().getCharIndex());
                                    markJson.put("lenght", bookmark.getLength());
                                    DebugLog.info("createDate = " + bookmark.getDate(BookmarkField.Creation).getTime());
                                    // Dates are sent as "yyyy-MM-dd HH:mm:ss" in the device time
                                    // zone. A bookmark never modified uses its creation date as
                                    // updateDate.
                                    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    markJson.put("createDate", formatter.format(bookmark.getDate(BookmarkField.Creation)));
                                    if (bookmark.getDate(BookmarkField.Modification) == null) {
                                        markJson.put("updateDate", formatter.format(bookmark.getDate(BookmarkField.Creation)));
                                    } else {
                                        markJson.put("updateDate", formatter.format(bookmark.getDate(BookmarkField.Modification)));
                                    }
                                    markJson.put("style", bookmark.getStyle());
                                    marksJson.put(markJson);
                                }
                            }
                            bookJson.put("marks", marksJson);
                            bookJson.put("position", positionJson);
                            shelfIds.put(bookJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The credentials and type are added even if building the shelf entries failed.
                params.put("shelfIds", shelfIds);
                params.put("password", password);
                params.put("userName", userName);
                params.put("type", 2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            BookContextHandler handler = new BookContextHandler(new SwitchAccountCallback(SwitchAccoutActivity.this));
            // A progress dialog with the sync-shelf text is shown while the request runs. Unlike
            // the splash requests, no timeout argument is passed.
            requestHelper.requestWithCallback(getString(R.string.syncBookShelf), DialogStyle.SmileDialog, loginUrl, params.toString(), handler);
        }
    }

    @Override
    public void onError(NetworkError error, String message) {
        // A ConnectError offers a retry. Any other error shows the network-settings dialog with
        // the login-error text.
        if (error == NetworkError.ConnectError) {
            showRetryDialog(getString(R.string.connectError));
        } else {
            showNetworkSettingsDialog(getString(R.string.loginError));
        }
        DebugLog.info("error");
    }

    @Override
    protected boolean retry() {
        // Re-sends the whole sync and login using the stored fields.
        syncShelfAndLogin(userName, password);
        return false;
    }

    @Override
    protected boolean shouldFinishOnCancel() {
        return false;
    }

    /**
     * Deletes, for each book on the current user's shelf, the path resolved from the book
     * directory and the book id. An IOException on one book is logged and the loop continues.
     */
    public void clearBookCache() {
        List<Book> books = ReaderApplication.getStorage().getShelfBooks(ReaderApplication.getAppLibrary().getUserId());
        String dirPath = ReaderApplication.getAppLibrary().getBookDirectory();
        for (Book book : books) {
            BookFile bookFile = BookFileResolver.resolve(dirPath, book.getBookId());
            try {
                CacheUtil.delete(bookFile.toString(), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Intent intent = new Intent();
        // Sends the current user id under "UID" with the start action, pairing with the stop
        // broadcast in onCreate.
        intent.putExtra("UID", ReaderApplication.getAppLibrary().getUserId());
        sendBroadcast(intent.setAction("android.com.zenletix.action.startUpdate"));
        super.onDestroy();
    }

}
