/*
 * Tab host that runs the bookstore, bookshelf and user center screens, their web sub pages and the
 * search page inside one FrameLayout, using the LocalActivityManager. Each change swaps the
 * frame's single child for the decor view of the started activity. The bottom menu switches tabs,
 * and per-tab flags record which sub page or search page is showing; dispatchKeyEvent reads these
 * flags to decide what the back key does. onCreate binds UpdateService and registers two
 * receivers, and onDestroy releases all three.
 */
package com.zenletix.reader.android.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenletix.android.views.ZenletixBottomMenu;
import com.zenletix.android.views.TabType;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.alarm.UpdateService;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.util.Timer;

public class ZenleTixActivity extends ActivityGroup {

	private ZenletixBottomMenu bottomMenu;
	private FrameLayout contentFrame;

	/**
	 * Taken from the intent's "Url" extra and consumed by the next onStart.
	 */
	private String launchUrl;
	/**
	 * Each flag is set when openSubPage or showSearchPage shows that page, and cleared by
	 * goBackToTab or the back handling.
	 */
	private boolean bookshelfSubPageOpen = false;
	private boolean userCenterSubPageOpen = false;
	private boolean bookStoreSubPageOpen = false;
	private boolean searchOpen = false;
	/**
	 * Saved by openSearch so that showSearchPage can reopen search with the same keyword.
	 */
	private String searchKeyword;
	/**
	 * When true, the next back press on the bookstore root goes to
	 * BookStoreActivity.handleBackPressed instead of the exit prompt, and the flag is then
	 * cleared.
	 */
	private boolean bookStoreBackPending = false;
	/**
	 * The tab chosen by the last handled intent. Back presses compare it with the menu's shown tab
	 * to choose between the exit prompt and returning to this tab.
	 */
	private TabType currentTab;
	/**
	 * fromMenu of the last openSubPage call. A value of 3 makes back from a bookstore sub page
	 * with no web history reopen search.
	 */
	private int menuIndex = 0;
	Handler handler = new ZenleTixHandler(this);

	ServiceConnection updateServiceConnection = new ZenleTixServiceConnection(this);
	/**
	 * Becomes true on the first back press at a root page; a second press while it is still true
	 * exits.
	 */
	Boolean exitPending = false;

	private BroadcastReceiver newBookReceiver = new ZenleTixEnableReceiver(this);
	private BroadcastReceiver switchAccountReceiver = new ZenleTixDisableReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.shake, 0);
		setContentView(R.layout.zenletix);
		// Receivers and the service binding are set up before any tab content starts.
		registerServices();
		contentFrame = (FrameLayout) findViewById(R.id.zenletixContent);
		// handleIntent runs before initBottomMenu because it sets currentTab. On first creation
		// bottomMenu is still null, so handleIntent skips its menu calls and initBottomMenu then
		// applies currentTab.
		handleIntent(getIntent());
		initBottomMenu();

		sendStartMessage();
	}

	private void sendStartMessage() {
		Message m = Message.obtain();
		// what = 1 is the message sent to ZenleTixHandler at start.
		m.what = 1;
		handler.sendMessage(m);
	}

	private void registerServices() {
		// 注册服务
		bindService(new Intent(this, UpdateService.class), updateServiceConnection, Context.BIND_AUTO_CREATE);
		registerReceiver(newBookReceiver, new IntentFilter("duoquyuedu.action.hasNewBook"));
		registerReceiver(switchAccountReceiver, new IntentFilter("com.zenletix.switchNewAccount.BroadCast"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		// The menu is set up again after a new intent so that it shows the tab just chosen.
		initBottomMenu();
	}

	/**
	 * The intent must carry an activityName extra, since contains is called on it. Names are
	 * matched by substring, and any name without "BookshelfActivity" or "UsercenterActivity" opens
	 * the bookstore.
	 */
	private void handleIntent(Intent intent) {
		View content = null;
		String activityName = intent.getStringExtra("activityName");
		launchUrl = intent.getStringExtra("Url");

		boolean isPush = intent.getBooleanExtra("is_push", false);
		if (activityName.contains("BookshelfActivity")) {
			Intent it = new Intent(this, BookshelfActivity.class);
			content = getLocalActivityManager().startActivity("BookshelfActivity", it).getDecorView();
			// For an is_push intent, the target tab's tag is cleared through the menu; this only
			// happens once the menu exists.
			if (isPush) {
				selectTab(TabType.Bookshelf);
			}
			currentTab = TabType.Bookshelf;
		} else if (activityName.contains("UsercenterActivity")) {
			Intent it = new Intent(this, UsercenterActivity.class);
			content = getLocalActivityManager().startActivity("UsercenterActivity", it).getDecorView();
			if (isPush) {
				selectTab(TabType.Usercenter);
			}
			currentTab = TabType.Usercenter;
		} else {
			Intent it = new Intent(this, BookStoreActivity.class);
			content = getLocalActivityManager().startActivity("BookStoreActivity", it).getDecorView();
			if (isPush) {
				selectTab(TabType.Bookstore);
			}
			currentTab = TabType.Bookstore;
		}
		// 添加ActivityGroup父类的内容
		contentFrame.removeAllViews();
		contentFrame.addView(content);
		if (bottomMenu != null) {
			bottomMenu.setCurrentTab(currentTab);
		}

	}

	/**
	 * CLEAR_TOP together with the fixed "SearchActivity" id restarts search with the new keyword.
	 * resetToBookstore then marks search as open.
	 */
	public void openSearch(String searchKeyword) {
		Intent it = new Intent(this, SearchActivity.class);
		it.putExtra("SearchKeyWord", searchKeyword);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View content = getLocalActivityManager().startActivity("SearchActivity", it).getDecorView();
		// 添加ActivityGroup父类的内容
		contentFrame.removeAllViews();
		contentFrame.addView(content);

		this.searchKeyword = searchKeyword;
		resetToBookstore();
	}

	/**
	 * This reopens search with the saved keyword and no CLEAR_TOP. Search counts as open and the
	 * bookstore sub page as closed, so back goes to the bookstore root.
	 */
	public void showSearchPage() {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("SearchKeyWord", searchKeyword);
		View content = this.getLocalActivityManager().startActivity("SearchActivity", intent).getDecorView();
		contentFrame.removeAllViews();
		contentFrame.addView(content);
		searchOpen = true;
		bookStoreSubPageOpen = false;
		resetToBookstore();
	}

	public void setRefreshState(boolean update) {
		if (bottomMenu != null) {
			// Off the shelf tab, only the shelf icon and the library's visible flag change,
			// following update.
			if (bottomMenu.getCurrentTab() != TabType.Bookshelf) {
				bottomMenu.updateBookshelfIcon(update);
				ReaderApplication.getAppLibrary().setAppVisible(update);
			} else if (update) {
				// A sub page shown on the shelf tab gets no hint; the shelf reloads when it resumes.
				Activity activity = getLocalActivityManager().getCurrentActivity();
				if (activity instanceof BookshelfActivity)
					((BookshelfActivity) activity).showWaitHint();
			}
		}
	}

	/**
	 * The first press shows a toast and schedules ResetFlagTask after 3 * 1000 = 3000 ms. A press
	 * while exitPending is still true finishes the activity and ends the process.
	 */
	private void confirmExit() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			java.util.Timer timer = new java.util.Timer();
			timer.schedule(new ResetFlagTask(this), 3 * 1000);
		} else {
			this.finish();
			System.exit(0);
		}
	}

	/**
	 * The page is chosen by the menu's shown tab. The bookstore passes fromMenu through, while the
	 * user center always sends 2 and the bookshelf always sends 0; these match the goBackToTab
	 * indices that return to each tab. The bottom menu must already exist, as it does after
	 * onCreate.
	 */
	public void openSubPage(String url, int fromMenu) {
		menuIndex = fromMenu;
		View content = null;
		if (bottomMenu.getCurrentTab() == TabType.Bookstore) {
			Intent intent = new Intent(this, BookStoreSubPageActivity.class);
			intent.putExtra("fromMenu", fromMenu);
			intent.putExtra("webType", 1);
			intent.putExtra("webUrl", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			content = getLocalActivityManager().startActivity("BookStoreSubPageActivity", intent).getDecorView();
			// Records the sub page's activity id as this tab's content in the menu.
			bottomMenu.setTabUrl(TabType.Bookstore, "BookStoreSubPageActivity");
			bookStoreSubPageOpen = true;
			searchOpen = false;
		} else if (bottomMenu.getCurrentTab() == TabType.Usercenter) {
			Intent intent = new Intent(this, UserCenterSubPageActivity.class);
			intent.putExtra("fromMenu", 2);
			intent.putExtra("webType", 2);
			intent.putExtra("webUrl", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			content = getLocalActivityManager().startActivity("UserCenterSubPageActivity", intent).getDecorView();
			bottomMenu.setTabUrl(TabType.Usercenter, "UserCenterSubPageActivity");
			userCenterSubPageOpen = true;
		} else if (bottomMenu.getCurrentTab() == TabType.Bookshelf) {
			Intent intent = new Intent(this, BookShelfSubPageActivity.class);
			intent.putExtra("fromMenu", 0);
			intent.putExtra("webType", 0);
			intent.putExtra("webUrl", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			content = getLocalActivityManager().startActivity("BookShelfSubPageActivity", intent).getDecorView();
			bottomMenu.setTabUrl(TabType.Bookshelf, "BookShelfSubPageActivity");
			bookshelfSubPageOpen = true;
		}
		// 添加ActivityGroup父类的内容
		contentFrame.removeAllViews();
		contentFrame.addView(content);

	}

	private void initBottomMenu() {
		bottomMenu = (ZenletixBottomMenu) findViewById(R.id.zenletixBootMenu);
		// The menu gets the activity manager and frame so that it can start and swap tab content
		// itself.
		bottomMenu.setup(getLocalActivityManager(), contentFrame, this);
		bottomMenu.setCurrentTab(currentTab);
	}

	public void switchTab(TabType index, String newUrl, boolean clearSelf) {
		if (bottomMenu != null)
			bottomMenu.clearAndSelectTab(index, newUrl, clearSelf);
	}

	/**
	 * Unlike the three-argument form, this also clears the bookstore sub page flag.
	 */
	public void switchTab(TabType index, boolean clearSelf) {
		switchTab(index, null, clearSelf);
		bookStoreSubPageOpen = false;
	}

	private void selectTab(TabType index) {
		if (bottomMenu != null)
			bottomMenu.clearTabTag(index);
	}

	private void resetToBookstore() {
		// Search is marked open before the bookstore tab is reset, so back from there goes through
		// the searchOpen branch.
		searchOpen = true;
		if (bottomMenu != null)
			bottomMenu.resetBookStoreTab(TabType.Bookstore);
	}

	public void navigateTab(TabType index, String newUrl, boolean clearSelf) {
		if (bottomMenu != null) {
			bottomMenu.refreshTab(index, newUrl, clearSelf);
		}
	}

	@Override
	protected void onStart() {

		// The update broadcast is sent on every start unless the intent chose the shelf tab.
		if (currentTab != TabType.Bookshelf) {
			Intent intent = new Intent();
			intent.setAction("android.com.zenletix.action.startUpdate");
			sendBroadcast(intent);
		}

		// A URL given by the launching intent opens its sub page on the first onStart after it.
		if (!TextUtils.isEmpty(launchUrl)) {
			openSubPage(launchUrl, 1);
			launchUrl = null;
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// This undoes the binding and both receivers from registerServices.
		unbindService(updateServiceConnection);
		unregisterReceiver(newBookReceiver);
		unregisterReceiver(switchAccountReceiver);
		super.onDestroy();
	}

	public void setBottomMenuVisible(int type) {
		// Only a value of 1 hides the menu; any other value shows it.
		if (1 == type) {
			bottomMenu.setVisibility(View.GONE);
		} else {
			bottomMenu.setVisibility(View.VISIBLE);
		}
	}

	public void showBookstore() {
		switchTab(TabType.Bookstore, null, true);
	}

	/**
	 * Indices 0, 1 and 2 return to the bookshelf, bookstore and user center roots. Index 3 reopens
	 * search, index 4 returns to the bookstore root and also closes search, and any other value
	 * does nothing.
	 */
	public void goBackToTab(int index) {
		switch (index) {
		case 0:
			this.navigateTab(TabType.Bookshelf, null, true);
			bookshelfSubPageOpen = false;
			break;
		case 1:
			this.navigateTab(TabType.Bookstore, null, true);
			bookStoreSubPageOpen = false;
			break;
		case 2:
			userCenterSubPageOpen = false;
			this.navigateTab(TabType.Usercenter, null, true);
			break;
		case 3:
			showSearchPage();
			bookStoreSubPageOpen = false;
			break;
		case 4:
			this.navigateTab(TabType.Bookstore, null, true);
			bookStoreSubPageOpen = false;
			searchOpen = false;
			break;
		default:
			break;
		}
	}

	public void setBookStoreBackPending(boolean pending) {
		this.bookStoreBackPending = pending;
	}

	// Back key steps back inside the shown tab; on the start tab's root it asks before exiting
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		// Only non-UP back events are handled here, so the matching UP event goes to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			TabType shownTab = bottomMenu.getCurrentTab();
			// On the intent's own tab, back at a root page triggers the exit prompt. Every case in
			// this half consumes the event.
			if (shownTab == currentTab) {
				if (shownTab == TabType.Bookstore) {
					if (bookStoreSubPageOpen) {
						Activity currentActivity = getLocalActivityManager().getCurrentActivity();
						// The class name is checked before the cast; any other activity shown here
						// is left for the bookstore root.
						if (currentActivity.getLocalClassName().contains("BookStoreSubPageActivity")) {
							BookStoreSubPageActivity subPageActivity = (BookStoreSubPageActivity) currentActivity;
							if (subPageActivity.canGoBack()) {
								subPageActivity.goBack();
							} else if (menuIndex == 3) {
								showSearchPage();
							} else {
								goBackToTab(1);
							}
						} else {
							goBackToTab(1);
						}

					} else if (searchOpen) {
						searchOpen = false;
						goBackToTab(4);
					} else {
						// A pending bookstore back is used once, whether or not the shown activity
						// is BookStoreActivity.
						if (bookStoreBackPending) {
							Activity currentActivity = getLocalActivityManager().getCurrentActivity();
							if (currentActivity.getLocalClassName().contains("BookStoreActivity")) {
								((BookStoreActivity) currentActivity).handleBackPressed();
							}
							bookStoreBackPending = false;
						} else {
							confirmExit();
						}
					}
				} else if (shownTab == TabType.Usercenter) {
					if (userCenterSubPageOpen) {
						UserCenterSubPageActivity activity = (UserCenterSubPageActivity) getLocalActivityManager().getCurrentActivity();
						if (null != activity && activity.canGoBack()) {
							activity.goBack();
						} else {
							goBackToTab(2);
						}
					} else {
						confirmExit();
					}
				} else if (shownTab == TabType.Bookshelf) {
					if (bookshelfSubPageOpen) {
						BookShelfSubPageActivity activity = (BookShelfSubPageActivity) getLocalActivityManager().getCurrentActivity();
						if (activity != null && activity.canGoBack()) {
							activity.goBack();
						} else {
							goBackToTab(0);
						}
					} else {
						BookshelfActivity activity = (BookshelfActivity) getLocalActivityManager().getCurrentActivity();
						// An edit in progress is cancelled first, and only a later press reaches
						// the exit prompt.
						if (activity.isEditing()) {
							activity.resetAndRefresh();
						} else {
							confirmExit();
						}
					}
				} else {
					confirmExit();
				}
				ret = true;
			} else {
				// On any other tab, sub pages step back the same way, but back at a root page
				// switches to currentTab instead of prompting. This half reports the event as not
				// handled, except for the user center sub page path, which returns true.
				if (shownTab == TabType.Bookstore) {
					if (bookStoreSubPageOpen) {
						Activity currentActivity = getLocalActivityManager().getCurrentActivity();
						if (currentActivity.getLocalClassName().contains("BookStoreSubPageActivity")) {
							BookStoreSubPageActivity subPageActivity = (BookStoreSubPageActivity) currentActivity;
							if (subPageActivity.canGoBack()) {
								subPageActivity.goBack();
							} else if (menuIndex == 3) {
								showSearchPage();
							} else {
								goBackToTab(1);
							}
						} else {
							goBackToTab(1);
						}

					} else if (searchOpen) {
						searchOpen = false;
						goBackToTab(4);
					} else {
						if (bookStoreBackPending) {
							Activity currentActivity = getLocalActivityManager().getCurrentActivity();
							if (currentActivity.getLocalClassName().contains("BookStoreActivity")) {
								((BookStoreActivity) currentActivity).handleBackPressed();
							}
							bookStoreBackPending = false;
						} else {
							switchTab(currentTab, null, false);
						}
					}
				} else if (shownTab == TabType.Usercenter) {
					if (userCenterSubPageOpen) {
						UserCenterSubPageActivity activity = (UserCenterSubPageActivity) getLocalActivityManager().getCurrentActivity();
						if (null != activity && activity.canGoBack()) {
							activity.goBack();
						} else {
							goBackToTab(2);
						}
						return true;
					} else {
						switchTab(currentTab, null, false);
					}
				} else if (shownTab == TabType.Bookshelf) {
					if (bookshelfSubPageOpen) {
						BookShelfSubPageActivity activity = (BookShelfSubPageActivity) getLocalActivityManager().getCurrentActivity();
						if (activity != null && activity.canGoBack()) {
							activity.goBack();
						} else {
							goBackToTab(0);
						}
					} else {
						BookshelfActivity activity = (BookshelfActivity) getLocalActivityManager().getCurrentActivity();
						if (activity.isEditing()) {
							activity.resetAndRefresh();
						} else {
							switchTab(currentTab, null, false);
						}
					}
				} else if (shownTab == TabType.NewWebView) {
					NewPageActivity activity = (NewPageActivity) getLocalActivityManager().getCurrentActivity();
					if (activity.canGoBack()) {
						activity.goBack();
					} else {
						switchTab(currentTab, null, false);
					}
				} else {
					switchTab(currentTab, null, false);
				}
				ret = false;
			}
		} else {
			// Other keys, and the back key's UP event, keep their default handling.
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

}
