/*
 * Shows a book's chapter list in a ZenletixPullListView, fetched in pages of up to 50 from the
 * chapter-list endpoint, with loadPrevious adding the chapters before the first loaded one.
 * onCreate reads book id, position, chapter total and current chapter from the arguments.
 * onCreateView styles the page links and starts loadChapters, which shows a progress dialog and
 * posts the request, whose parsed reply goes to OnlineCatalogCallback. onChaptersLoaded then
 * builds the adapter from chapters and wires scrolling, item clicks, paging listeners and the two
 * links. Network failures hide the progress dialog and show a retry or settings dialog, and
 * pendingRetry lets onResume reload once the network is back.
 */
package com.zenletix.reader.android.activity.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.CatalogActivity;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.ContentParser;
import com.zenletix.reader.library.ui.android.db.LocalBookShelf;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.settings.ThemeSettings;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogFragment extends BaseFragment implements ErrorListener,
		ActivityCallbacks {
	private ContentParser requestCallback;
	private ProgressDialog loadingDialog = null;
	final static String chapterListUrl;
	final static String booksUrl;

	static {
		// Both endpoint URLs are fixed once, when the class loads, from the application base URL.
		booksUrl = ReaderApplication.getBaseUrl() + "/api/books.do";
		chapterListUrl = ReaderApplication.getBaseUrl() + "/api/chaplist.do";
	}

	boolean descending = false;
	LinkedList chapters;
	LinkedList descendingChapters;
	int chapterIndex;
	ZenletixPullListView listView;
	LocalBookShelf bookLibrary;
	int chapterTotal = 100;
	View view;
	int position;
	long startPosition = 0;
	long bookId;
	CatalogPageCallback pageLoader;
	CatalogAdapter chapterAdapter;
	ChapterListDialog pageDialog;
	ThemeSettings theme;
	int pickedPage;
	String libraryPath;

	public static CatalogFragment newInstance(long bookId, long chapterIndex,
			int chapterTotal, int position) {
		CatalogFragment fragment = new CatalogFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putLong("bookId", bookId);
		args.putInt("chapterTotal", chapterTotal);
		args.putLong("chapterIndex", chapterIndex);
		fragment.setArguments(args);
		return fragment;
	}

	public CatalogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookLibrary = ReaderApplication.getStorage();

		position = getArguments().getInt("position");
		bookId = getArguments().getLong("bookId");
		chapterTotal = getArguments().getInt("chapterTotal");
		chapterIndex = (int) getArguments().getLong("chapterIndex");
		theme = ((CatalogActivity) getActivity()).getSettings();
		// A zero or negative chapter index starts the request at 0; chapter 37 starts it at 37.
		startPosition = chapterIndex > 0 ? chapterIndex : 0;
		libraryPath = ReaderApplication.getAppLibrary().getLibraryPath();

	}

	private void updateScrollState() {
		// The pull header sits at list position 0. At chapter 0 or 1 it is disabled and the list
		// starts at the top. From chapter 2 on it is enabled, and selection 1 scrolls it just out
		// of view.
		if (chapterIndex <= 1) {
			listView.setPullRefreshEnable(false);
			listView.setSelection(0);
		} else {
			listView.setPullRefreshEnable(true);
			listView.setSelection(1);
		}
		updateLoadMoreState();
	}

	private void updateLoadMoreState() {
		// chapters must be non-empty here, since getLast throws on an empty list. The footer loads
		// more only while the last chapter number is below chapterTotal, for example last chapter
		// 50 of 100.
		Chapter last = (Chapter) chapters.getLast();
		if (last.num < chapterTotal) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	private void setupList() {
		listView.setTextColorScheme(theme.dividerColor.getValue());
		listView.setDivider(new ColorDrawable(Color
				.parseColor(theme.dividerColor.getValue())));
		listView.setDividerHeight(1);
		chapterAdapter.setSelectedChapter(chapterIndex);
		listView.setOnItemClickListener(new CatalogItemClickListener(this));
		listView.setListener(new CatalogPagingListener(this));
	}

	final void loadPrevious() {
		Chapter first = (Chapter) chapters.getFirst();
		// Only the ascending list loads earlier pages; nothing before chapter 1 is
		// fetched.
		if (!descending && first.num > 1) {
			// fetch the chapters before the first loaded one, 50 at most and none before chapter 1
			startPosition = Math.max(1, first.num - 50);
			pageLoader = new CatalogPageCallback(this);
			pageLoader.setPrepend(true);
			pageLoader.setReplace(false);
			pageLoader.selectPosition = -1;
			ContentParser parser = new ContentParser(pageLoader);
			// The page size is first.num - startPosition, so the range stops where the loaded list
			// begins. A first chapter of 120 asks for 50 from 70; a first chapter of 30 asks for
			// 29 from 1.
			new RequestSender(getActivity(), this, this).requestWithCallback(
					null, null, chapterListUrl, buildRequestJson(true, first.num - startPosition), parser);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.catalog_chapter_list, container, false);
		listView = (ZenletixPullListView) view.findViewById(R.id.chapterlist);
		int textColor = Color.parseColor(theme.textColor.getValue());
		TextView top = (TextView) view.findViewById(R.id.previous_page_link);
		top.setTextColor(textColor);
		TextView bottom = (TextView) view.findViewById(R.id.next_page_link);
		bottom.setTextColor(textColor);

		loadChapters();

		return view;
	}

	private void loadChapters() {
		showLoading();
		requestChapters();
	}

	private void requestChapters() {
		// Requests a 50-chapter page in ascending order starting at startPosition.
		String json = buildRequestJson(true);
		if (json != null) {
			requestCallback = new ContentParser(new OnlineCatalogCallback(this));
			new RequestSender(getActivity(), this, this).requestWithCallback(
					null, null, chapterListUrl, json, requestCallback);
		} else {
			onError(NetworkError.ConnectError, chapterListUrl);
		}
	}

	final String buildRequestJson(boolean asc) {
		return buildRequestJson(asc, 50);
	}

	final String buildRequestJson(boolean asc, long pageSize) {
		JSONObject json = new JSONObject();
		try {
			json.put("bookId", bookId);
			json.put("position", position);
			json.put("start", startPosition);
			json.put("pageSize", pageSize);
			json.put("asc", asc);
		} catch (JSONException e) {
			// A JSONException is only logged; the fields added before it are still sent.
			e.printStackTrace();
		}
		return json.toString();
	}

	final void onChaptersLoaded() {
		hideLoading();
		// A null chapter list only hides the progress dialog and leaves the list empty.
		if (chapters != null) {
			chapterAdapter = new CatalogAdapter(this, chapters);
			listView.setAdapter(chapterAdapter);
			updateScrollState();
			setupList();
			setupTopLink(view);
			setupBottomLink(view, listView);
		}
	}

	final void showLoading() {
		// The progress dialog is created on the first call and reused after that.
		if (loadingDialog == null) {
			loadingDialog = ProgressDialog.show(getActivity(),
					getString(R.string.loading_text));
		} else {
			loadingDialog.show();
		}
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	private void setupBottomLink(View root, ZenletixPullListView listView) {
		final TextView bottom = (TextView) root
				.findViewById(R.id.next_page_link);
		bottom.setTextColor(Color.parseColor(theme.linkColor.getValue()));
		bottom.setOnClickListener(new PagePickerClickListener(this));
	}

	private void setupTopLink(View root) {
		final TextView top = (TextView) root
				.findViewById(R.id.previous_page_link);
		top.setTextColor(Color.parseColor(theme.linkColor.getValue()));
		top.setOnClickListener(new ToggleOrderClickListener(this, top));
	}

	@Override
	public void onVisibilityChanged(boolean visible) {

	}

	private boolean pendingRetry = false;

	@Override
	public void onResume() {
		if (ReaderApplication.isNetworkAvailable(getActivity())) {
			// Reloads only when the network is up, a NoNetwork error asked for a retry and the
			// view already exists. The flag is cleared first so a new NoNetwork failure can set it
			// again.
			if (pendingRetry) {
				if (listView != null) {
					pendingRetry = false;
					loadChapters();
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onError(NetworkError error, String msg) {
		hideLoading();
		// Other error kinds only hide the progress dialog.
		if (error == NetworkError.NoNetwork) {

			pendingRetry = true;
			showNetworkSettingsDialog(getString(R.string.noconnection_loading));
		} else if (error == NetworkError.ConnectError) {
			pendingRetry = false;
			showRetryDialog(getString(R.string.connection_error));
		}
	}

	@Override
	protected boolean reload() {
		// Returns false, which handleBackAction passes back as its result.
		loadChapters();
		return false;
	}
}
