/*
 * Shows a book's catalogue, bookmarks or comments in one fragment container under three tabs. The
 * "openPage" extra picks which: 1 for bookmarks, 2 for comments, anything else for the catalogue.
 * onCreate reads night mode and brightness from the library singleton and book, chapter and
 * position data from the intent. It then builds the tabs, the themed background and the first
 * fragment. Tab colours and the background come from ReaderSettings theme values.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenletix.reader.android.activity.view.BookmarksFragment;
import com.zenletix.reader.android.activity.view.CatalogFragment;
import com.zenletix.reader.android.activity.view.CommentFragment;
import com.zenletix.reader.library.ui.android.util.IntentHelper;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.PageType;
import com.zenletix.reader.reader.settings.ReaderSettings;
import com.zenletix.reader.reader.settings.ThemeSettings;

import java.io.IOException;
import java.io.InputStream;

public class CatalogActivity extends FragmentActivity {
    private com.zenletix.reader.android.activity.view.CatalogPopup popupMenu;
    private FrameLayout contentFrame;

    private CatalogFragment catalogFragment;
    private Button catalogTab;
    private Button bookmarkTab;
    private Button commentTab;
    private Button[] tabs;
    private volatile Book book;
    int currentChapter = 0;
    int chapterIndex;
    long bookId;

    private volatile boolean nightMode;
    private int openPage = 0;
    int position;

    private ReaderSettings settings = new ReaderSettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.catalog_layout);
        com.zenletix.reader.library.ui.android.library.AndroidLibrary library = com.zenletix.reader.library.ui.android.library.AndroidLibrary.getInstance();

        nightMode = library.nightModeOption.getValue();
        // setFlags uses its second argument as the mask, so with night mode on the mask is 0 and
        // nothing changes; with it off the window becomes fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, nightMode ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyBrightness(library);

        book = IntentHelper.getBook(getIntent());
        chapterIndex = IntentHelper.getChapterIndex(getIntent());
        position = getIntent().getIntExtra("position", PageType.ContentPage.ordinal());
        openPage = getIntent().getIntExtra("openPage", openPage);
        bookId = IntentHelper.getBookId(getIntent());
        // Without a book, currentChapter stays 0.
        if (book != null)
            currentChapter = book.currentChapterId;
        // Negative chapter indexes are clamped to 0 before reaching the fragments.
        if (chapterIndex < 0)
            chapterIndex = 0;
        //可选择打开某一个页面，书签评论目录
        selectTabIndex(openPage);
        loadBackground();
        showOpenPageFragment();
        setupCloseButton();
    }

    private void applyBrightness(com.zenletix.reader.library.ui.android.library.AndroidLibrary library) {
        int brightnessPercent = library.brightnessOption.getValue();
        // Brightness counts as automatic whenever the system mode is not manual. Only in manual
        // mode does the saved percentage set the window brightness; for example, 60 becomes 0.6.
        boolean brightnessMode = getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL ? false : true;
        if (!brightnessMode) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = ((float) brightnessPercent) / 100f;
            getWindow().setAttributes(params);
        }
    }

    public int getBrightnessMode() {
        int mode = 0;
        try {
            // Any failure leaves mode at 0, which equals SCREEN_BRIGHTNESS_MODE_MANUAL, so a
            // failed read is treated as manual.
            mode = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }
        return mode;
    }

    /**
     * 选择哪一页打开目录那几个
     */
    private void showOpenPageFragment() {
        // Each case replaces whatever is in catalog_main. The comment and catalogue fragments are
        // tagged "comment" and "catalog", and the catalogue instance is also kept in
        // catalogFragment.
        switch (openPage) {
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.catalog_main, BookmarksFragment.newInstance(bookId)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.catalog_main, CommentFragment.newInstance(bookId, chapterIndex), "comment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            default:
                catalogFragment = CatalogFragment.newInstance(bookId, chapterIndex, currentChapter, position);
                getSupportFragmentManager().beginTransaction().replace(R.id.catalog_main, catalogFragment, "catalog").commit();
                break;
        }


    }

    private void setupCloseButton() {
        ImageView closeButton = (ImageView) findViewById(R.id.close_catalog_btn);
        // Opened from a detail page, the close button is hidden; otherwise its listener handles
        // closing.
        if (position == PageType.DetailPage.ordinal())
            closeButton.setVisibility(View.GONE);
        else
            closeButton.setOnClickListener(new CatalogBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press; otherwise the activity finishes with only an exit
        // animation.
        if (this.popupMenu != null && this.popupMenu.isShowing())
            this.popupMenu.dismiss();
        else {
            super.onBackPressed();
            overridePendingTransition(0,
                    R.anim.anim_end);
            finish();
        }
    }

    public ThemeSettings getSettings() {
        return settings.getThemeSettings();
    }

    private void loadBackground() {
        contentFrame = (FrameLayout) findViewById(R.id.catalog_root);
        // A non-empty background image name loads that asset; otherwise the theme colour fills the
        // frame. Names containing "paper.jpg" after the first character are drawn untiled, while
        // other images repeat on both axes with dithering. An IOException only prints a trace and
        // leaves the background unchanged.
        String bg = settings.getThemeSettings().backgroundImage.getValue();
        com.zenletix.reader.library.core.util.RgbColor color = settings.getThemeSettings().backgroundColor.getValue();
        if (!TextUtils.isEmpty(bg)) {
            InputStream in;
            try {
                in = getResources().getAssets().open(bg);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(in);
                if (bg.indexOf("paper.jpg") > 0) {

                } else {
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    bitmapDrawable.setDither(true);
                }
                contentFrame.setBackgroundDrawable(bitmapDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            contentFrame.setBackgroundColor(Color.rgb(color.Red, color.Green, color.Blue));
        }
    }

    private void setupBookmarkTab() {
        bookmarkTab = (Button) findViewById(R.id.bookmarkTab);
        // Unselected tabs use the theme text colour; selectTab swaps in the selected colour.
        bookmarkTab.setTextColor(Color.parseColor(settings.getThemeSettings().textColor.getValue()));
        bookmarkTab.setOnClickListener(new BookmarksTabClickListener(this));
    }

    private void setupCommentTab() {
        commentTab = (Button) findViewById(R.id.commentTab);
        commentTab.setTextColor(Color.parseColor(settings.getThemeSettings().textColor.getValue()));
        commentTab.setOnClickListener(new CommentTabClickListener(this));
    }

    void selectTab(Button btn) {
        // Tabs are matched by view id: the match is selected and gets the selected colour, and
        // every other tab is deselected with the normal colour. tabs must already be built by
        // setupCatalogTab.
        for (int i = 0; i < tabs.length; i++) {
            if (btn.getId() == tabs[i].getId()) {
                btn.setSelected(true);
                btn.setTextColor(Color.parseColor(settings.getThemeSettings().selectedTextColor.getValue()));
            } else {
                tabs[i].setSelected(false);
                tabs[i].setTextColor(Color.parseColor(settings.getThemeSettings().textColor.getValue()));
            }
        }
    }

    private void setupCatalogTab() {
        catalogTab = (Button) findViewById(R.id.catalogTab);
        // The array needs bookmarkTab and commentTab to be found already, which is why
        // selectTabIndex sets them up first; the catalogue tab is selected here and then
        // reselected by index.
        tabs = new Button[]{catalogTab, bookmarkTab, commentTab};
        selectTab(catalogTab);
        catalogTab.setOnClickListener(new CatalogTabClickListener(this));
    }


    private void selectTabIndex(int tabIndex) {
        setupBookmarkTab();
        setupCommentTab();
        setupCatalogTab();
        selectTab(tabs[tabIndex]);
    }

}
