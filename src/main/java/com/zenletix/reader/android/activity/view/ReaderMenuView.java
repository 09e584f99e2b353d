/*
 * Builds the reader's overlay menu and keeps its controls in step with reader state. The
 * constructor inflates the layout, finds the views and attaches a small listener class to each
 * control, handing it this view and the ReaderPresenter; those listeners call back into the
 * package-private fields and methods here. showMenu and hideMenu slide the top bar, bottom bar and
 * settings button with 200 ms translate animations. The class also posts the reading position to
 * the jump service, mirrors the stored theme and font size in the controls, and answers network
 * errors and chapter-download progress through the interfaces it implements.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.alarm.DownloadListener;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.ChapterSliderToast;
import com.zenletix.reader.library.core.options.FontSizeOptions;
import com.zenletix.reader.library.text.view.ChapterTag;
import com.zenletix.reader.library.text.view.Pagination;
import com.zenletix.reader.library.text.view.style.TextLayout;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.library.AndroidLibrary;
import com.zenletix.reader.library.ui.android.parser.ChapterTextParser;
import com.zenletix.reader.reader.ReaderPresenter;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.settings.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderMenuView extends FrameLayout implements ErrorListener, ActivityCallbacks, DownloadListener {

	public TextView chapterTitleView;
	/**
	 * Raw lists: tabViews holds the four tab TextViews added by initTabs, and panels holds the
	 * three panels. selectTab, hidePanelsExcept and hideAllPanels walk these lists and cast each
	 * entry.
	 */
	private ArrayList tabViews = new ArrayList();
	private ArrayList panels;
	public LinearLayout topBar;
	public LinearLayout bottomBar;
	public TextView statusText;
	public LinearLayout countLayout;
	LinearLayout fontPanel;
	LinearLayout themePanel;
	LinearLayout chapterPanel;
	/**
	 * Created lazily on the first showChapterSlider call.
	 */
	ChapterSliderToast chapterSlider;
	View overlay;
	public LinearLayout progressLayout;
	private ImageView backButton;
	private ImageView settingsButton;
	ImageView bookmarkButton;
	TextView prevChapterButton;
	TextView nextChapterButton;

	private int brightnessLevel;
	private SeekBar brightnessBar;
	/**
	 * Ids of the six style items. deselectStylesExcept walks only this array, so a style item
	 * missing from it is never cleared.
	 */
	private int[] styleIds = {
		R.id.day_style,
		R.id.day_light_style,
		R.id.parchment_style,
		R.id.day_lighter_style,
		R.id.night_style,
		R.id.night_darker_style
	};

	/**
	 * Filled on the first selectTheme call. initStyles makes that call before dereferencing these
	 * fields.
	 */
	private StyleItem dayStyle;
	private StyleItem dayLightStyle;
	private StyleItem parchmentStyle;
	private StyleItem dayLighterStyle;
	private StyleItem nightStyle;
	private StyleItem nightDarkerStyle;

	Activity activity;
	/**
	 * Shared controller that ChapterTagClickListener arms with a pending chapter index.
	 */
	ProgressUpdateListener chapterSliderController = new ProgressUpdateListener(this);
	// -1 while no bookmark is set
	static long bookmarkId = -1L;

	/**
	 * Built once in initViews. Offsets are fractions of each view's own size.
	 */
	private TranslateAnimation enterFromTop;
	private TranslateAnimation enterFromBottom;
	private TranslateAnimation exitToBottom;
	private TranslateAnimation exitToTop;
	private TranslateAnimation enterFromLeft;
	private TranslateAnimation exitToLeft;
	
	/**
	 * Book id from the last onChapterReady call; onFinished resets it to 0. showMenu shows
	 * countLayout only when this matches the reader's current book id.
	 */
	private long currentBookId;
	private boolean menuVisible = false;
	/**
	 * When true, onChapterReady posts progress even while progressLayout is hidden.
	 */
	boolean showProgressUpdates = true;
	private int pageStep = 1;
	/**
	 * Toast padding in dp, converted to pixels for each side by DeviceInfo.dp2px.
	 */
	private long toastPadding = 15L;
	/**
	 * Created on the constructing thread, so the progress, alarm and hide runnables posted to it
	 * run on that thread's looper.
	 */
	private Handler handler = new Handler();
	ReaderPresenter reader; 
	String themeName;
	/**
	 * Evaluated once when the class loads, so every report uses the base URL as it was at that
	 * moment.
	 */
	final static String jumpUrl = ReaderApplication.getBaseUrl() + "/api/jump.do";
		
	public ReaderMenuView(Activity activity, ReaderPresenter controller) {
		super(activity);
		this.reader = controller;
		initViews(activity, controller);
	}
	
	/**
	 * Deletes the reader's current bookmark, then resets the shared id to -1 and deselects the
	 * button. With no current bookmark, nothing changes, including bookmarkId.
	 */
	public void clearBookmark() {
		Bookmark latest = reader.getCurrentBookmark();
		if (latest != null) {
			reader.deleteBookmark(latest.getId());
			bookmarkId = -1L;
	        bookmarkButton.setSelected(false);
		}
	}

	/**
	 * Views are looked up before listeners are attached. The init calls at the end depend on the
	 * fields filled above, for example initSeekBar needs bottom-bar children and initStyles needs
	 * selectTheme's lookups.
	 */
	private void initViews(Activity activity, ReaderPresenter controller) {
		this.activity = activity;
		LayoutInflater.from(activity).inflate(R.layout.reader_menu, this);
		overlay = findViewById(R.id.overlay);
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		backButton = (ImageView) findViewById(R.id.back_button);
		bookmarkButton = (ImageView) findViewById(R.id.bookmark_button);
		settingsButton = (ImageView) findViewById(R.id.settings_button);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		countLayout = (LinearLayout) findViewById(R.id.count_relative_layout);
		statusText = (TextView) findViewById(R.id.status_text);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		bookmarkButton.setOnClickListener(new BookmarkClickListener(this, controller));
		// initBackButton wires the user-center button to UserCenterClickListener; backButton
		// itself is wired below to CloseClickListener.
		initBackButton();
		
		fontPanel = (LinearLayout) findViewById(R.id.font_panel);
		themePanel = (LinearLayout) findViewById(R.id.style_panel);
		chapterPanel = (LinearLayout) findViewById(R.id.chapter_panel);
		panels = new ArrayList();
		panels.add(fontPanel);
		panels.add(themePanel);
		panels.add(chapterPanel);
		settingsButton.setOnClickListener(new CatalogClickListener(this, controller));
		backButton.setOnClickListener(new CloseClickListener(this));
		// The four RELATIVE_TO_SELF pairs are fromX, toX, fromY and toY. This one moves from one
		// full own height above the resting place down to it in 200 ms.
		enterFromTop = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,  
                Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);  
		enterFromTop.setDuration(200);
		enterFromLeft = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f);  
		enterFromLeft.setDuration(200);
        
		exitToLeft = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f);  
		exitToLeft.setDuration(200);
        
		exitToTop = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f);  
		exitToTop.setDuration(200);
		enterFromBottom = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,  
                Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f);  
		enterFromBottom.setDuration(200);   
		exitToBottom = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f);
		exitToBottom.setDuration(200);
		// Only the bottom bar's slide-out has a listener, so PanelAnimationListener hears just
		// that animation among the six.
		exitToBottom.setAnimationListener(new PanelAnimationListener(this));
		overlay.setOnClickListener(new ToolbarHideClickListener(this));
		initTabs(controller);
		initBrightness();
		initNightMode(controller);
		initPageStepButtons(controller);
		initFontSizeGroup(controller);
		initStyles(controller);
		initSeekBar(controller);
	}

	private void initTabs(ReaderPresenter controller) {
		TextView fontButton = (TextView) findViewById(R.id.read_font);
		TextView styleButton = (TextView) findViewById(R.id.read_style);
		TextView toolButton = (TextView) findViewById(R.id.read_more_setting);
		TextView chapterButton = (TextView) findViewById(R.id.read_catalog);
		tabViews.add(fontButton);
		tabViews.add(styleButton);
		tabViews.add(toolButton);
		tabViews.add(chapterButton);
		// A single MenuClickListener instance serves all four tabs.
		MenuClickListener clickListener = new MenuClickListener(this, controller);
		fontButton.setOnClickListener(clickListener);
		styleButton.setOnClickListener(clickListener);
		toolButton.setOnClickListener(clickListener);
		chapterButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Shows message as a short toast and returns true only while reader.loading is set. Callers
	 * such as BookmarkClickListener skip their action when it returns true.
	 */
	boolean showErrorToast(String message) {
		boolean shown = false;
		if (reader.loading) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			shown = true;
		}
		return shown;
	}

	// Toggles the tapped tab and deselects all others
	void selectTab(int tabId) {
		// Tapping the already-selected tab fails the isSelected check and deselects it, so a
		// second tap leaves no tab selected. An id not among the tabs deselects all four.
		int count = tabViews.size();
		for (int i = 0; i < count; i++) {
			TextView tabView = (TextView) tabViews.get(i);
			if (tabView.getId() == tabId && !tabView.isSelected()) {
				tabView.setSelected(true);
			} else {
				tabView.setSelected(false);
			}
		}		
	}

	// Posts the reading position to the jump service
	protected void reportReadingPosition(long index) {
		JSONObject json = new JSONObject();
		// precount is always sent as 1.
		int precount = 1;
		long userId = ReaderApplication.getAppLibrary().getUserId();
		// Ad ids for this book and user; a null or empty list yields an empty aid array.
		List adIds = reader.bookShelf.getAdIds(reader.getCurrentBookId(), userId);
		try {
			JSONArray array = new JSONArray();
			if (adIds != null && !adIds.isEmpty()) {
				for (Long adId : (List<Long>) adIds) {
					array.put(adId);
				}
			}
			// percent is charIndex divided by the book's word count as a float; for example, index
			// 2500 in a 10000-word book gives 0.25. Any exception while building, such as a
			// missing book, is caught and printed, and the request is still sent with whatever
			// fields were put before it.
			json.put("bookId", reader.getCurrentBookId())
				.put("num", reader.getCurrentChapterIndex())
				.put("count", reader.getChapterPreloadCount())
				.put("precount", precount)
				.put("aid", array)
				.put("charIndex", index)
				.put("word", reader.book.description.wordCount)
				.put("percent", index / new Float(reader.book.description.wordCount).floatValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The parser hands the response to a ChapterSyncCallback holding the same index. This view
		// is passed as both listener arguments of the RequestSender.
		ChapterSyncCallback callback = new ChapterSyncCallback(this, index);
		ChapterTextParser parser = new ChapterTextParser(callback);
		String message = activity.getString(R.string.sharing_position);
		String url = jumpUrl;
		String post = json.toString();
		new RequestSender(activity, this, this)
        				.request(message, DialogStyle.SmileDialog, url, post, parser);
	}
	
	/**
	 * Creates the slider toast once, then shows it at the bottom, anchored to chapterPanel, 10 px
	 * above the bottom bar's current height. The height is 0 if the bar has not been laid out yet.
	 */
	final void showChapterSlider() {
		if (chapterSlider == null) {
			chapterSlider = ChapterSliderToast.create(getContext());
		}
		int yOffset = bottomBar.getHeight();
		chapterSlider.showAtLocation(chapterPanel, Gravity.BOTTOM, 0, yOffset + 10);
	}
	
	
	/**
	 * Both chapter buttons are also disabled whenever the page view is empty. The null checks
	 * cover calls made before initSeekBar has looked the buttons up.
	 */
	public void updatePageButtons(ReaderPresenter reader) {
		boolean contentFinished = reader.isAtFirstChapter() || reader.getPageView().isEmpty();
		boolean chapterFinished = reader.isAtLastChapter() || reader.getPageView().isEmpty();
		if (prevChapterButton != null) {
			if (contentFinished) {
				prevChapterButton.setEnabled(false);
			} else {
				prevChapterButton.setEnabled(true);
			}
		}
		if (nextChapterButton != null) {
			if (chapterFinished) {
				nextChapterButton.setEnabled(false);
			} else {
				nextChapterButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * The buttons and title are found before updatePageButtons runs. The bar's maximum becomes the
	 * book's word count cast to int only when a book description exists; otherwise it keeps its
	 * layout maximum.
	 */
	private void initSeekBar(ReaderPresenter controller) {
		SeekBar seekBar = ((SeekBar)findViewById(R.id.navigation_slider));
		prevChapterButton = (TextView) findViewById(R.id.catalog_previous);
		nextChapterButton = (TextView) findViewById(R.id.catalog_next);
		chapterTitleView = (TextView) findViewById(R.id.cur_chapter_view);
		if (controller.book != null && controller.book.description != null) {
			seekBar.setMax((int)controller.book.description.wordCount);
		}
		updatePageButtons(controller);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
		prevChapterButton.setOnClickListener(new PrevChapterClickListener(this, controller));
		nextChapterButton.setOnClickListener(new NextChapterClickListener(this, controller));
		chapterTitleView.setOnClickListener(new ChapterTagClickListener(this, controller));
	}
	
	final void refreshSeekBar() {
		SeekBar seekBar = ((SeekBar)findViewById(R.id.navigation_slider));
		// The maximum comes from the bookshelf's stored Book rather than reader.book. Without a
		// book description the bar is disabled, and this method never re-enables it.
		if (reader.book != null && reader.book.description != null) {
			long bookId = reader.getCurrentBookId();
			Book book = reader.bookShelf.getBook(bookId);
			if (book != null) {
				seekBar.setMax((int) book.wordCount);
			}
		} else {
			seekBar.setEnabled(false);
		}
		Pagination pageView = reader.getPageView();
		ChapterTag tag = new ChapterTag(pageView.getStartPosition());
		if (tag != null) {
			Chapter chapter = reader.getChapter(reader.getCurrentChapterIndex());
			if (chapter != null) {
				tag.chapterNumber = chapter.num;
				// Progress is |wordsOffset - (wordCount - charIndex)|, with a floor of 1. For
				// example, offset 5000, chapter wordCount 3000 and charIndex 1000 give |5000 -
				// 2000| = 3000. The same value is stored as the bar's tag, and the ChapterTag goes
				// on the title only when the chapter is found.
				long progress = Math.max(1L, Math.abs(chapter.wordsOffset - (chapter.wordCount - tag.charIndex)));
				seekBar.setProgress((int)progress);
				seekBar.setTag((int)progress);
				chapterTitleView.setTag(tag);
			}
		}
		// The chapter title is left disabled after every refresh, whether or not a tag was
		// attached.
		chapterTitleView.setEnabled(false);
		if (reader != null) {
			updatePageButtons(reader);
		}
	}
	
	/**
	 * Looks up the six style items once. It then selects the item matching the stored theme name
	 * and copies that name into dayThemeOption. Matching items are selected without clearing the
	 * others, "nightMode" clears all six, and any unlisted value changes nothing.
	 */
	final void selectTheme(ReaderPresenter controller) {
		String cachedTheme = controller.readerSettings.themeOption.getValue();
		if (dayStyle == null) {
			dayStyle = (StyleItem) findViewById(R.id.day_style);
		}
		if (dayLightStyle == null) {
			dayLightStyle = (StyleItem) findViewById(R.id.day_light_style);
		}
		if (parchmentStyle == null) {
			parchmentStyle = (StyleItem) findViewById(R.id.parchment_style);
		}
		if (dayLighterStyle == null) {
			dayLighterStyle = (StyleItem) findViewById(R.id.day_lighter_style);
		}
		if (nightStyle == null) {
			nightStyle = (StyleItem) findViewById(R.id.night_style);
		}
		if (nightDarkerStyle == null) {
			nightDarkerStyle = (StyleItem) findViewById(R.id.night_darker_style);
		}
		if (cachedTheme.equals("day")) {
			dayStyle.setSelected(true);
			controller.readerSettings.dayThemeOption.setValue(cachedTheme);
    	} else if (cachedTheme.equals("dayLight")) {
    		dayLightStyle.setSelected(true);
    		controller.readerSettings.dayThemeOption.setValue(cachedTheme);
    	} else if (cachedTheme.equals("parchment")) {
    		parchmentStyle.setSelected(true);
    		controller.readerSettings.dayThemeOption.setValue(cachedTheme);
    	} else if (cachedTheme.equals("dayLighter")) {
    		dayLighterStyle.setSelected(true);
    		controller.readerSettings.dayThemeOption.setValue(cachedTheme);
    	} else if (cachedTheme.equals("defaultDark")) {
    		nightStyle.setSelected(true);
    		controller.readerSettings.dayThemeOption.setValue(cachedTheme);
    	} else if (cachedTheme.equals("defaultDarkER")) {
    		nightDarkerStyle.setSelected(true);
    		controller.readerSettings.dayThemeOption.setValue(cachedTheme);
    	} else if (cachedTheme.equals("nightMode")) {
    		deselectStylesExcept(-1);
    	}
	}

	/**
	 * selectTheme must run first because it fills the style fields dereferenced below.
	 */
	private void initStyles(ReaderPresenter controller) {
		selectTheme(controller);
		StyleClickListener clickListener = new StyleClickListener(this, controller); 
		dayStyle.setOnClickListener(clickListener);
		dayLightStyle.setOnClickListener(clickListener);
		parchmentStyle.setOnClickListener(clickListener);
		dayLighterStyle.setOnClickListener(clickListener);
		nightStyle.setOnClickListener(clickListener);
		nightDarkerStyle.setOnClickListener(clickListener);
	}

	/**
	 * Clears the selection on every style item whose id differs from styleId. Passing -1, which
	 * matches no id, clears all six.
	 */
	public void deselectStylesExcept(int styleId) {
		int count = styleIds.length;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				if (styleId != styleIds[i]) {
					((StyleItem) findViewById(styleIds[i])).setSelected(false);
				}
			}
		}
	}

	/**
	 * The stored value is read from a fresh ReaderSettings' base-style lineSpaceOption, and that
	 * same option object is what FontSizeGroupListener later writes. 100, 120 and 140 check their
	 * buttons, and any other value checks the extra-large button. The listener is attached after
	 * setChecked, so this initial check does not trigger a relayout.
	 */
	private void initFontSizeGroup(ReaderPresenter controller) {
		RadioGroup group = (RadioGroup) findViewById(R.id.font_size_group);
		ReaderSettings settings = new ReaderSettings();
		FontSizeOptions fontSizeOption = settings.getTextStyles().getBaseStyle().lineSpaceOption;
		switch (fontSizeOption.getValue()) { 
            case 100: 
            	CenterRadioButton smallButton = (CenterRadioButton) findViewById(R.id.small_font_button);
    			smallButton.setChecked(true);  
                break; 
            case 120:
            	CenterRadioButton defaultButton = (CenterRadioButton) findViewById(R.id.default_font_button);
            	defaultButton.setChecked(true);  
                break;  
            case 140: 
            	CenterRadioButton largeButton = (CenterRadioButton) findViewById(R.id.large_font_button);
            	largeButton.setChecked(true);  
                break;
            default:
            	RadioButton extraLargeButton = (RadioButton) findViewById(R.id.extra_large_font_button);
            	extraLargeButton.setChecked(true); 
            	break;
		}
		group.setOnCheckedChangeListener(new FontSizeGroupListener(this, fontSizeOption, controller));
	}

	/**
	 * Disables each size button whose bound is already reached. Both listeners share the same
	 * option and layout, and each receives its own button first and the opposite button second.
	 */
	private void initPageStepButtons(ReaderPresenter controller) {
		TextLayout textLayout = controller.readerSettings.getTextStyles().getBaseStyle();
		FontSizeOptions fontSizeOption = textLayout.fontSizeOption;
		ImageButton smallerButton = (ImageButton) findViewById(R.id.smaller_button); 
		ImageButton biggerButton = (ImageButton) findViewById(R.id.bigger_button);
		if (fontSizeOption.getValue() <= textLayout.getMinFontSize()) {
			smallerButton.setEnabled(false);
		}
		if (fontSizeOption.getValue() >= textLayout.getMaxFontSize()) {
			biggerButton.setEnabled(false);
		}
		biggerButton.setOnClickListener(new FontSizeStepListener(this, fontSizeOption, textLayout, biggerButton, smallerButton, controller));
		smallerButton.setOnClickListener(new ReaderDecreaseListener(this, fontSizeOption, textLayout, smallerButton, biggerButton, controller));
	}

	/**
	 * Caches the stored theme name in themeName, which updateNightModeButton compares against
	 * "nightMode". With a null controller nothing is read or wired.
	 */
	private void initNightMode(ReaderPresenter controller) {
		ImageButton nightModeButton = (ImageButton) findViewById(R.id.btn_night_style);
		if (controller != null) {
			themeName = controller.readerSettings.themeOption.getValue();
			updateNightModeButton(nightModeButton);
			nightModeButton.setOnClickListener(new NightModeClickListener(this, controller));
		}
	}
	
	/**
	 * themeName must already be set; the button is selected only for exactly "nightMode".
	 */
	void updateNightModeButton(ImageButton nightModeButton) {
		if (themeName.equals("nightMode")) {
			nightModeButton.setSelected(true);
		} else {
			nightModeButton.setSelected(false);
		}
	}
	
	/**
	 * Sets GONE on every shown panel whose id differs from id. The panel with that id is left as
	 * it is, not made visible.
	 */
	void hidePanelsExcept(int id) {
		for (int i = 0; i < panels.size(); i++) {
			if (((View) panels.get(i)).getId() != id) {
				if (((View) panels.get(i)).isShown()) {
					((View) panels.get(i)).setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Hides every visible panel and deselects every tab, leaving no tab chosen.
	 */
	final void hideAllPanels() {
		for (int i = 0; i < panels.size(); i++) {
			if (((View) panels.get(i)).getVisibility() == View.VISIBLE) {
				((View) panels.get(i)).setVisibility(View.GONE);
			}
		}
		int count = tabViews.size();
		for (int i = 0; i < count; i++) {
			TextView chapterView = (TextView) tabViews.get(i);
			if (chapterView.isSelected()) {
				chapterView.setSelected(false);
			}
		}
	}

	/**
	 * Sets the stored brightness before attaching the listener, so this initial setProgress is not
	 * reported to BrightnessSeekBarListener.
	 */
	private void initBrightness() {
		AndroidLibrary brightnessSettings = AndroidLibrary.getInstance();
		brightnessLevel = brightnessSettings.brightnessOption.getValue();
		brightnessBar = (SeekBar) findViewById(R.id.brightness_bar);
		brightnessBar.setProgress(brightnessLevel);
		brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
	}

	private void initBackButton() {
		ImageView userCenterButton = (ImageView) findViewById(R.id.user_center_button);
		userCenterButton.setOnClickListener(new UserCenterClickListener(this));
	}
	
	/**
	 * getContext must be an Activity, as the constructor passes one. Extras are added only when
	 * args is non-null, and animResId becomes the enter animation with 0, meaning none, for the
	 * exit.
	 */
	void startActivityWithTransition(Class cls, Bundle args, int animResId) {
		Activity host = (Activity) getContext();
		Intent intent = new Intent(activity, cls);
		if (args != null) {
			intent.putExtras(args);
		}
		host.startActivity(intent);
		host.overridePendingTransition(animResId, 0);
	}
	
	/**
	 * Refreshes bookmarkId from the given bookmark (-1 for null) so the bookmark button reflects
	 * it, then shows the overlay, bars and progress layout. Each bar starts its animation before
	 * being made visible.
	 */
	public void showMenu(Bookmark latest) {
		menuVisible = true;
		bookmarkId = (latest == null) ? -1L : latest.getId();
		overlay.setVisibility(View.VISIBLE);
        topBar.startAnimation(enterFromTop);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.startAnimation(enterFromBottom);
        bottomBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        if (reader.getCurrentBookId() == currentBookId) {
        	countLayout.setVisibility(View.VISIBLE);
        } else {
        	countLayout.setVisibility(View.GONE);
        }
        settingsButton.startAnimation(enterFromLeft);
        settingsButton.setVisibility(View.VISIBLE);
        if (bookmarkId != -1L) {
        	bookmarkButton.setSelected(true);
        } else {
        	bookmarkButton.setSelected(false);
        }
	}

	/**
	 * Slides out the same three views that showMenu slides in; overlay, progressLayout and
	 * countLayout are left as they are.
	 */
	public void hideMenu() {
		menuVisible = false;
        topBar.startAnimation(exitToTop);
        topBar.setVisibility(View.GONE);
        bottomBar.startAnimation(exitToBottom);
        bottomBar.setVisibility(View.GONE);
        settingsButton.startAnimation(exitToLeft);
        settingsButton.setVisibility(View.GONE);
	}
	
	public boolean isMenuVisible() {
		return menuVisible;
	}
	
	/**
	 * NoNetwork and ConnectError both show the same connect-error message through a new
	 * RequestSender; other error types are ignored.
	 */
	@Override
	public void onError(NetworkError errorType, String errorMessage) {
		if (errorType == NetworkError.NoNetwork) {
			RequestSender sender = new RequestSender(activity, this, this);
			sender.showProgress(activity.getString(R.string.request_error_connect));
		} else if (errorType == NetworkError.ConnectError) {
			RequestSender sender = new RequestSender(activity, this, this);
			sender.showProgress(activity.getString(R.string.request_error_connect));
		}
	}

	@Override
	public boolean handleBackAction(boolean immediate) {
		if (!immediate) {
			ProgressUpdateListener backPressUpdater = new ProgressUpdateListener(this);
			backPressUpdater.setPendingIndex(reader.getCurrentChapterIndex());
			backPressUpdater.setEnabled(true);
		}
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean retry) {
		ProgressUpdateListener reloadUpdater = new ProgressUpdateListener(this);
		reloadUpdater.setPendingIndex(reader.getCurrentChapterIndex());
		reloadUpdater.setEnabled(true);
	}

	/**
	 * Posts the alarm scheduling with the app's alarm and manager settings, then shows a centered,
	 * padded toast. It swaps progressLayout for the bottom bar and count layout, and after 2000 ms
	 * runs HideViewRunnable.
	 */
	public void showMessageToast(String message, int hours, int minutes) {
		String managerSetting = ReaderApplication.getAppLibrary().getManagerSetting();
		int alarmSetting = ReaderApplication.getAppLibrary().getAlarmSetting();
		Runnable scheduler = new ScheduleAlarmRunnable(this, minutes, hours, alarmSetting, managerSetting);
		handler.post(scheduler);
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.getView().setPadding(DeviceInfo.dp2px(getContext(), toastPadding),
				DeviceInfo.dp2px(getContext(), toastPadding),
				DeviceInfo.dp2px(getContext(), toastPadding),
				DeviceInfo.dp2px(getContext(), toastPadding));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.getView().setBackgroundResource(R.drawable.custom_text_toast_backgound);
		toast.show();
		progressLayout.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
		countLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(new HideViewRunnable(this), 2000);
	}

	@Override
	public void onChapterReady(int count, final int total, long bookId) {
		DebugLog.info("count = " + count + " bookID = " + bookId + currentBookId);
		currentBookId = bookId;
		if (progressLayout.getVisibility() == View.VISIBLE || showProgressUpdates) {
			Runnable progressUpdater = new CacheProgressRunnable(this, count, total);
			handler.post(progressUpdater);
		}
	}

	@Override
	public void onRequestError(NetworkError errorType) {
		statusText.setText("当前没有网络");
		ReaderApplication.getAppLibrary().setDownloadBookId(0L);
	}

	@Override
	public void onFinished() {
		ReaderApplication.getAppLibrary().setDownloadBookId(0L);
		Toast toast = Toast.makeText(activity, "全书下载完成", Toast.LENGTH_SHORT);
		toast.getView().setPadding(
				DeviceInfo.dp2px(getContext(), toastPadding),
				DeviceInfo.dp2px(getContext(), toastPadding),
				DeviceInfo.dp2px(getContext(), toastPadding),
				DeviceInfo.dp2px(getContext(), toastPadding));
		toast.getView().setBackgroundResource(R.drawable.custom_text_toast_backgound);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		countLayout.setVisibility(View.GONE);
		currentBookId = 0L;
	}

}
