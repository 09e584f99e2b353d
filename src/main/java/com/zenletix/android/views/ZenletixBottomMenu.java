/*
 * A bottom tab bar of three buttons, inflated from tab_bar, that swaps the content of a host
 * FrameLayout by starting activities through a LocalActivityManager. Each button keeps a TabTag
 * whose activityName records what the tab shows: its main activity's name, or any other string,
 * which opens the tab's sub-page activity. A click reaches openTab, which chooses the activity
 * from the button id and tag, replaces the content through switchToActivity, then calls
 * setCurrentTab to swap icons, send an update broadcast and mark the button selected. setup must
 * run first: without it switchToActivity does nothing and setCurrentTab has no context for its
 * broadcasts.
 */
package com.zenletix.android.views;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activities.BookShelfSubPageActivity;
import com.zenletix.reader.android.activities.BookStoreActivity;
import com.zenletix.reader.android.activities.BookStoreSubPageActivity;
import com.zenletix.reader.android.activities.BookshelfActivity;
import com.zenletix.reader.android.activities.SearchActivity;
import com.zenletix.reader.android.activities.UserCenterSubPageActivity;
import com.zenletix.reader.android.activities.UsercenterActivity;
import com.zenletix.reader.android.util.DebugLog;

/**
 * 底部菜单栏
 *
 */
public class ZenletixBottomMenu extends LinearLayout implements View.OnClickListener{
	

	/**
	 * Null until setup, in which case switchToActivity returns without changing content.
	 */
	private LocalActivityManager activityManager;
	
	/**
	 * Null until the first setCurrentTab; resetBookStoreTab dereferences it.
	 */
	private TabType currentTab;
	
	private LinearLayout tabContainer;
	
	private FrameLayout contentContainer;
	
	/**
	 * Set by setup and used only to send broadcasts; separate from the View's own getContext().
	 */
	private Context context;
	
	public void setup(LocalActivityManager activityManager, FrameLayout contentContainer, Context context) {
		this.activityManager = activityManager;
		this.contentContainer = contentContainer;
		this.context = context;
	}
	
	public ZenletixBottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflated without a parent, then added to fill this layout; if the layout has no tabContainer
	 * view the field stays null and no listeners are set.
	 */
	private void init(final Context context) {
		LinearLayout layout  = (LinearLayout) LinearLayout.inflate(context, R.layout.tab_bar, null);
		tabContainer = (LinearLayout)layout.findViewById(R.id.tabContainer);
		addView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setClickListeners();
	}
	
	private void setClickListeners() {
		if (tabContainer == null){
			return;
		}
		// Buttons are found by TabType index, so the child order in tab_bar must match getIndex
		// and each of those children must be a Button.
		Button userCenterBtn = (Button)tabContainer.getChildAt(TabType.Usercenter.getIndex());
		Button bookshelfBtn = (Button)tabContainer.getChildAt(TabType.Bookshelf.getIndex());
		Button bookstoreBtn = (Button)tabContainer.getChildAt(TabType.Bookstore.getIndex());
		userCenterBtn.setOnClickListener(this);
		bookshelfBtn.setOnClickListener(this);
		bookstoreBtn.setOnClickListener(this);
	}
	
	private void switchToActivity(String tag, Class activityClass, Bundle args) {
        if (activityManager == null) {
            // If not initialized skip this part
            return;
        }
        
        // The old content view is removed before the new activity's decor view is added, so the
        // frame holds one page at a time; tag is the id LocalActivityManager keeps the activity
        // under.
        contentContainer.removeAllViews();

        Intent intent = new Intent(getContext(), activityClass);

        if (args != null)
            intent.putExtras(args);

        View decorView = activityManager.startActivity(tag, intent).getDecorView();
        contentContainer.addView(decorView);
    }
	
	/**
	 * Always replaces the bookshelf tag with BookshelfActivity's name, dropping any sub-page name,
	 * then picks one of four icons, e.g. isNeedUpdate true on a selected button gives
	 * shelf_btn_mark2, false on an unselected one gives shelf_btn.
	 */
	public void updateBookshelfIcon(boolean isNeedUpdate){
		Button bookshelfBtn = (Button)tabContainer.getChildAt(TabType.Bookshelf.getIndex());
		TabTag tag = new TabTag();
		tag.setActivityName(BookshelfActivity.class.getSimpleName());
		bookshelfBtn.setTag(tag);
		if (isNeedUpdate) {
			if (bookshelfBtn.isSelected()) {
				bookshelfBtn.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.shelf_btn_mark2), null, null);
			}else {
				bookshelfBtn.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.shelf_btn_mark1), null, null);
			}
		}else {
			if (bookshelfBtn.isSelected()) {
				bookshelfBtn.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.shelf_btn_press), null, null);
			}else {
				bookshelfBtn.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.shelf_btn), null, null);
			}
		}
		
	}
	
	public void setCurrentTab(TabType tab) {
		// Reselecting the current tab changes nothing and sends no broadcast.
		if(currentTab == tab){
			return; //no changes
		}
		if(currentTab != null){
			resetTab(currentTab);
		}
		
		currentTab = tab;
		Button currentBtn = (Button)tabContainer.getChildAt(tab.getIndex());
		if(currentTab == TabType.Bookshelf){
			currentBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					this.getResources().getDrawable(R.drawable.shelf_btn_press),
					null, 
					null);
			// Bookshelf sends the stopUdate action; the other tabs send startUpdate.
			Intent intent = new Intent();
			intent.setAction("android.com.zenletix.action.stopUdate");
			context.sendBroadcast(intent);
			
			if(currentBtn.getTag() == null){
				TabTag tag = new TabTag();
				tag.setActivityName(BookshelfActivity.class.getSimpleName());
				currentBtn.setTag(tag);
			}
			
		}else if(currentTab == TabType.Bookstore || currentTab == TabType.NewWebView){
			// NewWebView shares the bookstore icon and tag, applied to the button at its own
			// index.
			Intent intent = new Intent();
			intent.setAction("android.com.zenletix.action.startUpdate");
			context.sendBroadcast(intent);
			Drawable drawable = this.getResources().getDrawable(R.drawable.book_icon);	
			if (currentBtn != null) {				
				 currentBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
			if (currentBtn.getTag() == null) {
				TabTag tag = new TabTag();
				// A literal name, which openTab matches with contains against BookStoreActivity's
				// simple name.
				tag.setActivityName("BookStoreActivity");
				currentBtn.setTag(tag);
			}
			
		}else if(currentTab == TabType.Usercenter){
			Intent intent = new Intent();
			intent.setAction("android.com.zenletix.action.startUpdate");
			context.sendBroadcast(intent);
			currentBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					this.getResources().getDrawable(R.drawable.user_center_pressed),
					null, 
					null);
			if(currentBtn.getTag() == null){
				TabTag tag = new TabTag();
				tag.setActivityName(UsercenterActivity.class.getSimpleName());
				currentBtn.setTag(tag);
			}
		}
		if(currentBtn != null){
			currentBtn.setSelected(true);
		}
	}
	
	/**
	 * NewWebView has no branch here, so only its selection is cleared and its icon stays.
	 */
	private void resetTab(TabType tab){
		Button currentBtn = (Button)tabContainer.getChildAt(tab.getIndex());
		if(currentBtn != null){
			currentBtn.setSelected(false);
		}
		
		if(tab == TabType.Bookshelf){
			currentBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					this.getResources().getDrawable(R.drawable.shelf_btn),
					null, 
					null);
		}else if(tab == TabType.Bookstore){
			
			Drawable drawable = this.getResources().getDrawable(R.drawable.bookstore_btn);
			if (currentBtn != null) {				
				 currentBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
		}else if(tab == TabType.Usercenter){
			currentBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					this.getResources().getDrawable(R.drawable.user_center_activity_normal),
					null, 
					null);
		}
		
	}
	
	/**
	 * Only updates a button that already has a tag; any name that isn't the main activity's makes
	 * the next openTab open the sub-page, whose Bundle carries openTab's pageUrl argument rather
	 * than this name.
	 */
	public void setTabUrl(TabType tab, String url){
		Button currentBtn = (Button)tabContainer.getChildAt(tab.getIndex());
		if(currentBtn != null && currentBtn.getTag() != null){
			TabTag tag = (TabTag)currentBtn.getTag();
			tag.setActivityName(url);
			currentBtn.setTag(tag);
		}
	}
	
	public TabType getCurrentTab(){
		return currentTab;
	}
	
	/**
	 * Acts on currentTab's button, not on the tab argument; the second setActivityName replaces
	 * the first, so the tag ends as SearchActivity's name and the next openTab of an unselected
	 * bookstore button opens SearchActivity.
	 */
	public void resetBookStoreTab(TabType tab) {
		Button currentBtn = (Button)tabContainer.getChildAt(currentTab.getIndex());
		TabTag tag = new TabTag();
		tag.setActivityName("BookStoreActivity");
		tag.setActivityName(SearchActivity.class.getSimpleName());
		currentBtn.setTag(tag);
		
	}
	
	public void clearAndSelectTab(TabType tab, String tag, boolean isForceUpdateUrl){
		Button currentBtn = (Button)tabContainer.getChildAt(tab.getIndex());
		// Clearing selection first lets openTab, which skips selected buttons, run.
		currentBtn.setSelected(false);
		// With force, the activity named by the tag is destroyed and the tag removed, so openTab
		// takes the no-tag path and opens the main activity; without force the old tag decides the
		// page and tag serves as its URL.
		if(isForceUpdateUrl){
			if(currentBtn.getTag() != null){
				TabTag tempTag = (TabTag)currentBtn.getTag();
				String tabtag = tempTag.getActivityName();
				if(tabtag != null){
					tempTag.reset();
					activityManager.destroyActivity(tabtag, true);
				}
				currentBtn.setTag(tempTag);
			}
			currentBtn.setTag(null);
		}
		openTab(currentBtn,tag);
	}
	
	/**
	 * With no tag, the next openTab opens the main activity and tags the button again.
	 */
	public void clearTabTag(TabType tab) {
		Button currentBtn = (Button)tabContainer.getChildAt(tab.getIndex());
		if (currentBtn != null) {
			currentBtn.setTag(null);
		}
	}
	
	public void refreshTab(TabType tab, String tag, boolean isForceUpdateUrl){
		Button currentBtn = (Button)tabContainer.getChildAt(tab.getIndex());
		currentBtn.setSelected(false);
		// Unlike clearAndSelectTab, the reset TabTag stays on the button and openTab reads its
		// name afterwards.
		if(currentBtn.getTag()!=null && isForceUpdateUrl){
			TabTag tempTag = (TabTag)currentBtn.getTag();
			String tabtag = tempTag.getActivityName();
			if(tabtag != null){
				tempTag.reset();
				activityManager.destroyActivity(tabtag, true);
			}
			currentBtn.setTag(tempTag);
		}
		openTab(currentBtn, tag);
	}
	
	/**
	 * Only acts on an unselected button, so clicking the current tab does nothing; any id other
	 * than the bookshelf and bookstore buttons falls to the user-center branch.
	 */
	private void openTab(Button currentBtn,String pageUrl){
		TabTag tag = (TabTag)currentBtn.getTag();
		if(tag == null){
			tag = new TabTag();
		}
		
		if(!currentBtn.isSelected()){
			String url = tag.getActivityName();
			switch(currentBtn.getId()){
				case R.id.bookshelfBtn: {
					if(url != null){
						// A name containing BookshelfActivity opens the main activity; e.g. a
						// stored URL without it opens BookShelfSubPageActivity with webType 0.
						if(url.indexOf(BookshelfActivity.class.getSimpleName()) > -1){
							switchToActivity(BookshelfActivity.class.getSimpleName(), BookshelfActivity.class, null);
						}else{
							Bundle args = buildTabArgs(0, pageUrl);
							switchToActivity(BookShelfSubPageActivity.class.getSimpleName(), BookShelfSubPageActivity.class, args);
						}
					}else{
						switchToActivity(BookshelfActivity.class.getSimpleName(), BookshelfActivity.class, null);
						tag.setActivityName(BookshelfActivity.class.getSimpleName());
						currentBtn.setTag(tag);
					}
					// Runs after switchToActivity, so icons and broadcasts follow the content
					// change; the button is marked selected again below.
					setCurrentTab(TabType.Bookshelf);
					break;
				}
				
				case R.id.bookstoreBtn: {
					if(url != null){
						if(url.contains(BookStoreActivity.class.getSimpleName())){
							switchToActivity(BookStoreActivity.class.getSimpleName(), BookStoreActivity.class, null);
						}else if(url.contains(SearchActivity.class.getSimpleName())){
							switchToActivity(SearchActivity.class.getSimpleName(), SearchActivity.class, null);
							DebugLog.error("跳转到搜索界面");
						}else{
							Bundle args = buildTabArgs(1, pageUrl);
							switchToActivity(BookStoreSubPageActivity.class.getSimpleName(), BookStoreSubPageActivity.class, args);
						}
					}else{
						switchToActivity(BookStoreActivity.class.getSimpleName(), BookStoreActivity.class, null);
						tag.setActivityName(BookStoreActivity.class.getSimpleName());
						currentBtn.setTag(tag);
					}
					setCurrentTab(TabType.Bookstore);
					break;
				}
				
				default: {
					if(url != null){
						if(url.indexOf(UsercenterActivity.class.getSimpleName()) > -1){
							switchToActivity(UsercenterActivity.class.getSimpleName(), UsercenterActivity.class, null);
						}else{
							Bundle args = buildTabArgs(2, pageUrl);
							switchToActivity(UserCenterSubPageActivity.class.getSimpleName(), UserCenterSubPageActivity.class, args);
						}
					}else{
						switchToActivity(UsercenterActivity.class.getSimpleName(), UsercenterActivity.class, null);
						tag.setActivityName(UsercenterActivity.class.getSimpleName());
						currentBtn.setTag(tag);
					}
					setCurrentTab(TabType.Usercenter);
					break;
				}
			}
			currentBtn.setSelected(true);
		}
	}

	/**
	 * webType is 0 for bookshelf, 1 for bookstore and 2 for user center, as passed by openTab;
	 * webUrl is null when the tab was opened by a click.
	 */
	private Bundle buildTabArgs(int type, String url){
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", url);
		bundle.putInt("webType", type);
		return bundle;
		
	}

	@Override
	public void onClick(View v) {
		// In this class only the three tab buttons register this listener, so the cast holds; a
		// click passes no page URL.
		Button currentBtn = (Button)v;
		openTab(currentBtn,null);
	}

	

}
