package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenletix.android.views.PagerSlidingTabStrip;
import com.zenletix.reader.android.activity.view.PagerFragment;
import com.zenletix.reader.android.activity.view.PagerHost;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookstore tab of the main screen: the store's pages from the server (one per store tab, in
 * a pager under the tab strip), a refresh button, and a search panel that slides up from the
 * bottom over a mask. A link that a page hands out opens as a sub page of the main screen.
 */
public class BookStoreActivity extends FragmentActivity implements PagerHost {
	View titleButton;
	View menuButton;
	View refreshButton;
	View searchButton;
	View searchPanel;
	View searchMask;
	View focusView;
	EditText searchEdit;
	Animation searchPanelAnimation;

	private ViewPager viewPager;
	private final List<PagerFragment> pages = new ArrayList<PagerFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Another screen asks the app to close through this extra.
		if (getIntent().getStringExtra("exitApp") != null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_book_store);
		titleButton = findViewById(R.id.search_box);
		menuButton = findViewById(R.id.search_btn);
		refreshButton = findViewById(R.id.store_refresh);
		searchPanel = findViewById(R.id.searbox_content);
		searchMask = findViewById(R.id.menu_mask);
		searchEdit = (EditText) findViewById(R.id.search_input);
		searchButton = findViewById(R.id.search_button);
		// SearchPanelOpenListener requests focus on this view, so the edit field takes focus when
		// the panel opens.
		focusView = searchEdit;

		// The title box and the search button open the same panel, and each gets its own listener.
		titleButton.setOnClickListener(new SearchPanelOpenListener(this));
		menuButton.setOnClickListener(new SearchPanelOpenListener(this));
		refreshButton.setOnClickListener(new BookStoreReloadListener(this));
		searchMask.setOnClickListener(new SearchMaskClickListener(this));
		searchButton.setOnClickListener(new StoreSearchClickListener(this));
		searchEdit.setOnEditorActionListener(new StoreSearchEditorActionListener(this));
		setupPages();
	}

	private void setupPages() {
		// Null tabs leave the pager with no pages. getCurrentPage then returns null and reload
		// only spins the button.
		final List tabs = ReaderApplication.getAppLibrary().getStoreTabs();
		for (int i = 0; tabs != null && i < tabs.size(); i++) {
			pages.add(PagerFragment.newInstance(((TabInfo) tabs.get(i)).getUrl(), i, 0));
		}
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// The store's few pages all stay alive, so each view exists before the page is first shown
		// and loads then.
		viewPager.setOffscreenPageLimit(pages.size());
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// This hands out the fragments built above, so page i always pairs with tab i.
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// pages is built from tabs, so both have the same length. The guard returns an
				// empty title past the end.
				return position < pages.size() ? ((TabInfo) tabs.get(position)).getTitle() : "";
			}
		});
		((PagerSlidingTabStrip) findViewById(R.id.bookstore_tabs)).setViewPager(viewPager);
	}

	private PagerFragment getCurrentPage() {
		// This is null when there are no store tabs. Otherwise it is the page at the pager's
		// current index.
		return pages.isEmpty() ? null : pages.get(viewPager.getCurrentItem());
	}

	/**
	 * Reloads the page on screen while the refresh button spins.
	 */
	public void reload() {
		// One full turn about the button's centre, lasting 500 ms.
		Animation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(500);
		spin.setAnimationListener(new BookStoreAnimationListener(this));
		refreshButton.startAnimation(spin);
		if (getCurrentPage() != null) {
			getCurrentPage().reload();
		}
	}

	/**
	 * Closes the search panel and its mask, back to the store's page.
	 */
	public void closeSearchPanel() {
		searchPanel.setVisibility(View.GONE);
		searchMask.setVisibility(View.GONE);
		// The keyboard is hidden first. The parent must be a ZenleTixActivity, or the cast below
		// throws. It clears the back-pending flag that SearchPanelOpenListener sets.
		getInputManager().hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		((ZenleTixActivity) getParent()).setBookStoreBackPending(false);
	}

	/**
	 * The search panel's button: searches for what the panel holds, as its keyboard action does.
	 */
	boolean searchFromPanel() {
		// This passes a null KeyEvent with IME_ACTION_SEARCH, so the listener must cope with a
		// missing event.
		return new StoreSearchEditorActionListener(this).onEditorAction(searchEdit, EditorInfo.IME_ACTION_SEARCH, null);
	}

	void onSearchPanelShown() {
		// This runs after the panel is visible and the edit field has requested focus, which
		// showSoftInput needs to open the keyboard.
		getInputManager().showSoftInput(searchEdit, 0);
	}

	/**
	 * A back press while the search panel is open closes the panel.
	 */
	public void handleBackPressed() {
		// The panel is closed unconditionally, so callers should send the back press here only
		// while it is open.
		closeSearchPanel();
	}

	private InputMethodManager getInputManager() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onPagerTouchChanged(int status) {
		// A page that scrolls sideways itself keeps the pager from taking its touches.
		viewPager.requestDisallowInterceptTouchEvent(status != 0);
	}

	/**
	 * The parent must be a ZenleTixActivity. Every link a store page hands out opens through it as
	 * a sub page.
	 */
	@Override
	public void onUrlReceived(String url) {
		((ZenleTixActivity) getParent()).openSubPage(url, 1);
	}
}
