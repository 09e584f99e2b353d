/*
 * Shows the user's books either as a grid ("left" mode) or as a list ("right" mode), with an
 * optional cover advert and a rotating banner above them. Both lists are loaded from storage using
 * the current user id. onCreate binds views, sets up both advert areas, applies the saved mode and
 * loads books; onResume reloads them unless editing. The mode lives both in leftMode and in the
 * "showMode" preference. Edit state is spread over editing, overlayView and the adapters' edit and
 * select-all flags, and resetViews, resetAndRefresh and the back-key path each tear it down. Click
 * and touch handling sits in listener classes that get this activity and call back into its
 * package-private methods.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.android.views.TabType;
import com.zenletix.reader.android.adapter.BookshelfGridAdapter;
import com.zenletix.reader.android.adapter.BookshelfListAdapter;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.ShelfSettings;
import com.zenletix.reader.android.views.BooklShelfUpDownView;
import com.zenletix.reader.android.views.TitleBarViews;
import com.zenletix.reader.android.views.myTextView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.ReaderIntents;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookPlace;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Timer;

public class BookshelfActivity extends BaseActivity {
    /**
     * Reassigned by each load method, so after reloadBooks it holds the list given to the grid
     * adapter; openBook indexes it and showRightMode reads its size.
     */
    List<Book> books;
    ListView listView;
    boolean loading = false;
    BookshelfListAdapter listAdapter;
    GridView gridView;
    BookshelfGridAdapter gridAdapter;
    ScrollView scrollView;
    RelativeLayout headerLayout;
    private LinearLayout topLayout;
    View overlayView;
    ViewGroup rootLayout;
    /**
     * Boxed and null until initFirstRun sets it from "showMode"; true selects the grid, false the
     * list, and several methods unbox it to pick which adapter to reset.
     */
    Boolean leftMode;// 布局方式
    private SharedPreferences prefs;
    /**
     * Supplied from outside through setShelfController; setEditing calls setBusy on it and
     * initFirstRun calls setEditable on it, so it has to be set before either runs.
     */
    private BookshelfRefreshCallback shelfController;
    // 菜单
    TitleBarViews menuView;
    Button leftModeButton, rightModeButton;
    private FrameLayout bannerFrame;
    /**
     * While true, onResume skips reloading so adapter selections survive, and the back key leaves
     * edit mode instead of navigating.
     */
    boolean editing = false;
    boolean deleteMode = false;
    /**
     * 70dp converted to pixels in bindViews; resetLayout applies it as a negative top margin to
     * slide the header area up.
     */
    private int shelfTopOffset;
    /**
     * Static, so the first-press state is shared by every instance; handleExit sets it and
     * schedules a BookshelfResetTask two seconds later.
     */
    static Boolean backPressedOnce = false;
    private LinearLayout bannerLayout;
    private LinearLayout listContainer;
    private TextView titleView;
    private BooklShelfUpDownView upDownView;
    private View emptyView;
    myTextView bannerText;
    List<Long> selectedBookIds;

    /**
     * Created with no looper argument, so it posts to the thread that built the activity;
     * showWaitHint uses it for a delayed refresh.
     */
    private final Handler handler = new Handler();

    private boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // prefs must be set before applyShowMode and initFirstRun read it, and bindViews must run
        // before every later step because they all use the view fields.
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        setContentView(R.layout.bookshelf_layout);
        bindViews();
        initBanner();
        initCoverAdvert();
        applyShowMode();
        reloadBooks();
        initMenu();
        initFirstRun();
        bindTouchListener();
    }
    /**
     * noCover and noBannerItems record that an advert area was hidden because it had no content,
     * so showBanner never brings it back; showingFirstRunHint is set on first run and cleared by
     * setTopMargin.
     */
    private boolean noCover = false;
    private boolean noBannerItems = false;
    private boolean showingFirstRunHint = false;

    public void bindTouchListener() {
        scrollView.setOnTouchListener(new BookshelfTouchListener(this));
    }

    @Override
    protected void onResume() {
        // Consumes a library-wide flag: the refreshing toast appears once and the flag is cleared.
        if (ReaderApplication.getAppLibrary().isBookshelfUpdated()) {
            Toast.makeText(getApplicationContext(), getString(R.string.hei_refreshing),
                    Toast.LENGTH_SHORT).show();
            ReaderApplication.getAppLibrary().setBookshelfUpdated(false);
        }
        // Reloading rebuilds both adapters, which would drop edit-mode selections, so it is
        // skipped while editing.
        if (!editing) {
            reloadBooks();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (!showingFirstRunHint) {
            clearPendingState();
        }
        super.onPause();
    }

    private void clearPendingState() {
    }


    @Override
    public void onBackPressed() {
        // A non-null overlayView means an edit overlay is attached to rootLayout; it is removed,
        // the parent's bottom menu and the title bar come back, and resetting the current adapter
        // also nulls overlayView.
        if (overlayView != null) {
            rootLayout.removeView(overlayView);
            ((ZenleTixActivity) getParent()).setBottomMenuVisible(View.VISIBLE);
            menuView.showRightLayout();
            if (leftMode) {
                showBookshelfGrid();
            } else {
                showBookshelfList();
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter,
                    R.anim.back_exit);
        }
    }

    /**
     * 菜单
     */
    private void initMenu() {
        // The right icon enters edit mode and tapping the title triggers a refresh, both through
        // listener classes holding this activity.
        menuView = new TitleBarViews();
        menuView.bindViews(this);
        menuView.rightText.setText("书架");
        menuView.showRightLayout();
        menuView.rightIcon.setOnClickListener(new BookshelfEditClickListener(this));
        menuView.titleText.setOnClickListener(new BookshelfRefreshClickListener(this));
    }

    /**
     * 阅读方式
     */
    private void applyShowMode() {
        // On first launch only the guide is shown and the grid that bindViews made visible stays.
        // Otherwise any saved value other than "left" switches to the list; for example "right"
        // shows the list and its container and hides the grid.
        if (ShelfSettings.isFirstLaunch(this)) {
            ShelfSettings.showGuide(this);
        } else {
            String mode = prefs.getString("showMode", "left");
            if (!"left".equals(mode)) {
                listView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        }

    }

    private void bindViews() {
        // The pixel value depends on screen density and is computed once here for later use by
        // resetLayout.
        shelfTopOffset = DeviceInfo.dp2px(getApplicationContext(), 70f);
        bannerText = (myTextView) findViewById(R.id.banner_text);
        listView = (ListView) findViewById(R.id.lv_1);
        headerLayout = (RelativeLayout) findViewById(R.id.title_header);
        gridView = (GridView) findViewById(R.id.gv_1);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        bannerFrame = (FrameLayout) findViewById(R.id.banner_frame);
        titleView = (TextView) findViewById(R.id.bookshelf_ad_title);
        coverView = (ImageView) findViewById(R.id.short_cover);
        addBooksIcon = (ImageView) findViewById(R.id.shelf_add_books);
        leftModeButton = (Button) findViewById(R.id.mode_left_button);
        rightModeButton = (Button) findViewById(R.id.mode_right_button);
        listContainer = (LinearLayout) findViewById(R.id.container);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        upDownView = (BooklShelfUpDownView) findViewById(R.id.btn_up_down);
        emptyView = findViewById(R.id.book_shelf_list_empty);
        upDownView.setBookshelfActivity(this);
        leftModeButton.setOnClickListener(new ShelfTabClickListener(this));
        rightModeButton.setOnClickListener(new ListTabClickListener(this));
        // The grid is visible by default; applyShowMode may switch to the list afterwards.
        gridView.setVisibility(View.VISIBLE);
        // Transparent selectors suppress the default pressed highlight on items in both views.
        listView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        listView.setOnItemClickListener(new BookshelfListItemClickListener(this));
        listView.setOnItemLongClickListener(new BookshelfListItemLongClickListener(this));
        gridView.setOnItemLongClickListener(new BookshelfGridItemLongClickListener(this));
        gridView.setOnItemClickListener(new BookshelfGridItemClickListener(this));
    }

    private void initFirstRun() {
        // "isfirstshowbutton" defaults to true, and it is written back as false with a synchronous
        // commit, so the first-run branch runs once per install.
        boolean first = prefs.getBoolean("isfirstshowbutton", true);
        if (first) {
            showingFirstRunHint = true;
            shelfController.setEditable(true);
            Editor edit = prefs.edit();
            edit.putBoolean("isfirstshowbutton", false);
            edit.commit();
        }
        // Reads the same key and default as applyShowMode, so the selected tab button matches the
        // visible view.
        if ("left".equals(prefs.getString("showMode", "left"))) {
            leftMode = true;
            leftModeButton.setSelected(true);
        } else {
            leftMode = false;
            rightModeButton.setSelected(true);
        }
    }

    /**
     * 九宫格布局
     */
    void loadGridBooks(long bookshelfId) {
        // A new adapter is built on every call instead of refreshing the existing one, so any edit
        // flags on the old adapter are lost.
        books = ReaderApplication.getStorage().getBooks(bookshelfId);
        gridAdapter = new BookshelfGridAdapter(this, books);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 列表式布局
     */
    void loadListBooks(long bookshelfId) {
        books = ReaderApplication.getStorage().getBooks(bookshelfId);
        listAdapter = new BookshelfListAdapter(this, books);
        listView.setAdapter(listAdapter);
    }

    // 初始化banner
    private void initBanner() {
        // A null or empty banner list hides the whole banner layout and sets noBannerItems;
        // otherwise the banner text gets the items and a click listener.
        bannerText = (myTextView) findViewById(R.id.banner_text);
        if (ReaderApplication.getAppLibrary().getBannerAdvertises() == null
                || ReaderApplication.getAppLibrary().getBannerAdvertises().size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            noBannerItems = true;
        } else {
            bannerText.setItems(ReaderApplication.getAppLibrary().getBannerAdvertises());
            bannerText.refreshAsync();
            bannerText.setOnClickListener(new BookshelfBannerClickListener(this));
        }
    }

    /**
     * 设置成左阅读方式
     */
    public void showLeftMode() {
        // Scrolls to the top, shows only the grid, and saves "left" under both preference keys
        // with commit, which writes before returning.
        scrollView.smoothScrollTo(0, 0);
        gridView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        leftMode = true;
        Editor edit = prefs.edit();
        edit.putString("showMode", "left");
        edit.putString("showMdoeButton", "left");
        edit.commit();
    }

    /**
     * 设置成右阅读方式
     */
    public void showRightMode() {
        // Sets emptyView the same way as updateEmptyState: INVISIBLE when books is empty, VISIBLE
        // otherwise. books must already be loaded, which onCreate ensures.
        if (books.size() == 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        scrollView.smoothScrollTo(0, 0);
        listView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        leftMode = false;
        Editor edit = prefs.edit();
        edit.putString("showMode", "right");
        edit.putString("showMdoeButton", "right");
        edit.commit();
    }

    /**
     * Shifts topLayout by a negative top margin, so num 0 restores it and shelfTopOffset pulls it
     * up by that many pixels. The cast needs the parent layout to give margin layout params.
     * Calling it also ends the first-run hint state.
     */
    private void setTopMargin(int num) {
        showingFirstRunHint = false;
        MarginLayoutParams mp = (MarginLayoutParams) topLayout.getLayoutParams();
        mp.topMargin = 0 - num;
        topLayout.setLayoutParams(mp);
    }

    @Override
    protected boolean shouldFinishOnCancel() {
        // Dismisses the dialog but keeps the activity open by returning false.
        dismissDialog();
        return false;
    }

    @Override
    protected boolean retry() {
        return false;
    }

    ImageView addBooksIcon;
    private ImageView coverView;

    public void goto_addbooks(View v) {
        ((ZenleTixActivity) getParent()).switchTab(TabType.Bookstore, true);
    }

    // 书架广告位
    private void initCoverAdvert() {
        // With an advert, its title is shown and, when it has an image URL, Picasso loads the
        // image sized from the screen width minus 30dp and a 90dp height and center-crops it. The
        // click listener is attached either way. With no advert, the cover frame is hidden and
        // noCover is set.
        Advertise bookshelfAdvertise = ReaderApplication.getAppLibrary().getBookshelfAdvertise();
        if (bookshelfAdvertise
                != null && !"".equals(bookshelfAdvertise)) {
            titleView.setText(bookshelfAdvertise.getTitle());
            if (bookshelfAdvertise.getImageUrl() != null
                    && !"".equals(bookshelfAdvertise.getImageUrl())) {

                Picasso.with(this)
                        .load(bookshelfAdvertise
                                .getImageUrl())
                        .resize(DeviceInfo.px2dp(this,
                                DeviceInfo.getScreenWidth(this) - DeviceInfo.dp2px(this, 30f)),
                                DeviceInfo.dp2px(this, 90f)).centerCrop().into(coverView);
            }
            coverView.setOnClickListener(new BookshelfAdvertClickListener(this,
                    bookshelfAdvertise));
        } else {
            bannerFrame.setVisibility(View.GONE);
            noCover = true;
        }
    }

    void openBook(int pos) {
        // pos indexes the books field. Storage marks the book opened, moves it to the Read place
        // and marks it read, and only then is the reader opened for that id.
        long bookId = books.get(pos).getId();
        ReaderApplication.getStorage().markOpened(bookId);
        ReaderApplication.getStorage().setBookPlace(bookId,
                BookPlace.Read.ordinal());
        ReaderApplication.getStorage().markRead(bookId);
        ReaderIntents.openReader(
                getApplicationContext(), bookId, 1, false);
    }

    /**
     * 退出编辑模式
     */
    final void resetViews() {
        // Leaves edit mode and clears edit and select-all on the adapter for the current mode,
        // then reattaches it; list mode also shows the add-books icon again. Unlike
        // resetAndRefresh it leaves the header layout as it is.
        setEditing(false);
        if (overlayView != null) {
            rootLayout.removeView(overlayView);
            ((ZenleTixActivity) getParent()).setBottomMenuVisible(View.VISIBLE);
            menuView.showRightLayout();
        } else {
            menuView.showRightLayout();
        }
        if (leftMode) {
            gridAdapter.setEditMode(false);
            gridAdapter.setSelectAll(false);
            gridAdapter.notifyDataSetChanged();
            gridView.setAdapter(gridAdapter);
        } else {
            addBooksIcon.setVisibility(View.VISIBLE);
            listAdapter.setSelectAll(false);
            listAdapter.setEditMode(false);
            listAdapter.notifyDataSetChanged();
            listView.setAdapter(listAdapter);
        }
    }

    void openActivityByName(String activityName) {
        // Null or empty names are ignored; the parent opens any other name as a sub page.
        if (activityName != null && !"".equals(activityName)) {
            ((ZenleTixActivity) getParent()).openSubPage(activityName, 0);
        }
    }

    final void startActivityByClass(String packageName, String opentag) {
        if (packageName != null && !"".equals(packageName)) {
            if (opentag != null && !"".equals(opentag)) {
                // Launches an explicit component from a package and a class name. The "Extra"
                // value comes from the banner advert at bannerText's saved index, so this depends
                // on a non-empty banner list and an in-range index.
                Intent intent = new Intent(Intent.ACTION_MAIN);//执行动作
                intent.putExtra("Extra",
                        ((Advertise) ReaderApplication.getAppLibrary().getBannerAdvertises()
                                .get(bannerText.getSavedIndex())).getExtra());
                intent.setClassName(packageName, opentag);
                startActivity(intent);
            }
        }
    }

    void openBookstoreWith(String className) {
        // Starts a new parent-type activity carrying the class name, then switches the current
        // parent to the bookstore tab.
        startZenleTixActivity(className, null);
        ((ZenleTixActivity) getParent()).switchTab(TabType.Bookstore, null, false);
    }

    /**
     * Performs the same teardown as the edit-mode branch of onKeyDown, including showBanner to
     * undo resetLayout.
     */
    public void resetAndRefresh() {
        setEditing(false);
        showBanner();
        if (overlayView != null) {
            rootLayout.removeView(overlayView);
            ((ZenleTixActivity) getParent()).setBottomMenuVisible(View.VISIBLE);
            menuView.showRightLayout();
        } else {
            menuView.showRightLayout();
        }
        if (leftMode) {
            showBookshelfGrid();
        } else {
            addBooksIcon.setVisibility(View.VISIBLE);
            showBookshelfList();
        }
    }

    public void showBookshelfList() {
        // Clears edit and select-all, notifies, and reattaches the adapter. Nulling overlayView
        // only marks the overlay as gone, so callers remove it from rootLayout first.
        listAdapter.setSelectAll(false);// 退出全选
        listAdapter.setEditMode(false);
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);
        overlayView = null;
    }

    public void showBookshelfGrid() {
        gridAdapter.setEditMode(false);
        gridAdapter.setSelectAll(false);
        gridAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridAdapter);
        overlayView = null;
    }

    /**
     * Both adapters are filled from the shelf keyed by the user id, so switching modes needs no
     * reload; updateEmptyState then queries storage again.
     */
    public void reloadBooks() {
        loadListBooks(ReaderApplication.getAppLibrary().getUserId());
        loadGridBooks(ReaderApplication.getAppLibrary().getUserId());
        updateEmptyState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An empty last-activity name counts as this shelf. For example, with "UsercenterActivity"
        // and not editing, back switches to the user-centre tab. Any key while editing leaves edit
        // mode. The first three branches return false and only the last defers to super.
        String activityName = ReaderApplication.getAppLibrary().getNavigationInfo()
                .getLastActivityName();
        if ("".equals(activityName)) {
            activityName = "BookshelfActivity";
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !editing
                && activityName.equals("BookshelfActivity")) {
            handleExit();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !editing
                && !activityName.equals("BookshelfActivity")) {
            navigateBack(activityName);
        } else if (editing) {
            setEditing(false);
            showBanner();
            if (overlayView != null) {
                rootLayout.removeView(overlayView);
                ((ZenleTixActivity) getParent()).setBottomMenuVisible(View.VISIBLE);
                menuView.showRightLayout();
            } else {
                menuView.showRightLayout();
            }
            if (leftMode) {
                showBookshelfGrid();
            } else {
                addBooksIcon.setVisibility(View.VISIBLE);
                showBookshelfList();
            }
            deleteMode = false;
        } else {
            setEditing(false);
            showBanner();
            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

    private void navigateBack(String activityName) {

        // Names other than the user centre, unknown ones included, go to the bookstore tab.
        if ("BookStoreActivity".equals(activityName)) {
            ((ZenleTixActivity) getParent()).switchTab(TabType.Bookstore, null, false);
        } else if ("UsercenterActivity".equals(activityName)) {
            ((ZenleTixActivity) getParent()).switchTab(TabType.Usercenter, null, false);
        } else {
            ((ZenleTixActivity) getParent()).switchTab(TabType.Bookstore, null, false);
        }
    }

    private void handleExit() {
        // The first press shows a toast and schedules the task on a new Timer after 2000 ms. A
        // second press while the flag is still set starts BookStoreActivity with CLEAR_TOP and an
        // "exitApp" extra, then finishes this activity.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 2秒后重置退出标志
            Timer timer = new Timer();
            timer.schedule(new BookshelfResetTask(this), 2 * 1000);
        } else {
            Intent intent = new Intent(BookshelfActivity.this,
                    BookStoreActivity.class);
            intent.putExtra("exitApp", "exitApp");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void resetLayout() {
        // Pulls the header up by shelfTopOffset and hides both advert areas; showBanner reverses
        // this.
        setTopMargin(shelfTopOffset);
        bannerLayout.setVisibility(View.GONE);
        bannerFrame.setVisibility(View.GONE);
    }

    final void showBanner() {
        // Undoes resetLayout: the cover frame and the banner come back where they exist.
        setTopMargin(0);
        if (!noCover) {
            bannerFrame.setVisibility(View.VISIBLE);
        }
        if (!noBannerItems) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public boolean isEditing() {
        return editing;
    }

    public void startZenleTixActivity(String className, String extra) {
        Intent intent = new Intent(BookshelfActivity.this, ZenleTixActivity.class);
        intent.putExtra("extra", extra);
        intent.putExtra("activityName", className);
        startActivity(intent);
    }

    public void showWaitHint() {
        // The toast appears at once and the refresh runnable runs 500 ms later on the handler's
        // thread.
        handler.postDelayed(new BookshelfRefreshRunnable(this), 500);
        Toast.makeText(getApplicationContext(), getString(R.string.hei_refreshing),
                Toast.LENGTH_SHORT).show();
    }

    public void setShelfController(BookshelfRefreshCallback controller) {
        this.shelfController = controller;
    }

    public void setEditing(boolean editing) {
        // The controller is updated before the field, and this line fails if setShelfController
        // was never called.
        this.shelfController.setBusy(editing);
        this.editing = editing;
    }

    final void updateEmptyState() {
        // Reads storage directly rather than the books field, so the result reflects what is
        // stored even if the adapters are stale.
        List<Book> storedBooks = ReaderApplication
                .getStorage().getBooks(ReaderApplication.getAppLibrary().getUserId());
        if (storedBooks.size() == 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
