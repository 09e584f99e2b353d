/*
 * Keeps the reader's settings and account data in two SharedPreferences stores. A private config
 * file holds tabs, page URLs, advertisements, intervals, update state and tokens, and a data file
 * from PrefsUtils holds the user id, name and password. Most getters decode a stored value into a
 * field on the first call and then return that field, while setters replace the field and commit
 * at once, so later reads on the same object see the new value without a disk read. Page URLs are
 * stored as a key list, and several getters search it to build the search, recharge, user centre
 * and buy URLs. Many methods near the end hand calls on to these, and some values, such as the
 * session uuid and the pending request, live only in memory and are lost with the object.
 */
package com.zenletix.reader.library.ui.android.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.Md5Util;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.prefs.PrefsUtils;
import com.zenletix.reader.library.ui.android.parser.KeyValue;
import com.zenletix.reader.library.ui.android.parser.TabInfo;
import com.zenletix.reader.library.ui.android.parser.UserInfo;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.model.ConfigCodec;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 存放用户设置信息，是放在应用程序的公共属性里的。
 */
public class UserPreferences {
	/**
	 * Config store, opened directly in private mode; it holds every setting except the account
	 * fields.
	 */
	private SharedPreferences configPrefs;
	/**
	 * Account store from PrefsUtils; it holds uid, username, password, olduserid and newuser.
	 */
	private SharedPreferences dataPrefs;
	private List storeTabs;
	private List pageUrls;
	private Advertise defaultGoto;
	private Advertise splash;
	private Advertise shelfBanner;
	private Advertise shelfGoto;
	private List shelfAdvertises;
	/**
	 * For the boxed caches that have getters, null means the value is not loaded yet, and the
	 * getter fills it from configPrefs on first use.
	 */
	private Long bookAdvInterval;
	private Integer checkUpdateInterval;
	private Integer shelfUpdateInterval;
	private Long notifyUpdateLastTime;
	private Integer notifyUpdateInterval;
	private Long notifyCancelUpdateTime;
	private int notifyTime;
	private Boolean shelfBookChanged;
	private Long bookId;
	private Long userId;
	private long splashLastUpdate;
	private String uuid;
	private Context context;
	private String distinctId;
	private Long checkUpdateLastTime;
	private String searchUrl;
	private String rechargeStartUrl;
	private String rechargeEndUrl;
	private String rechargeCodeUrl;
	private String userCenterUrl;
	private String buyBookUrl;

	/**
	 * Held only in memory, and getExtra, getPendingRequest, setPendingRequest and
	 * setPendingRecharge all share this one slot, so a later set replaces the earlier request.
	 */
	private JSONObject extra;

	public UserPreferences(Context context) {
		super();
		this.context = context;
		this.configPrefs = context.getSharedPreferences("zenletix_user_config.prefs", Context.MODE_PRIVATE);
		this.dataPrefs = PrefsUtils.getPreferences(context, "zenletix_user_data.prefs", "YOUR_PREFS_KEY");
	}

	/**
	 * 登陆的用户ID
	 */
	public long getUserId() {
		// -1 marks no account. A null or -1 cache is read again from dataPrefs on each call, so an
		// id saved later is picked up, while any other cached id is returned without reading
		// storage.
		if (userId==null || userId == -1)
			userId = dataPrefs.getLong("uid", -1);
		return userId;
	}

	public String getPassword() {
		return dataPrefs.getString("password", null);
	}
	
	public void setPassword(String password) {
        SharedPreferences.Editor editor = dataPrefs.edit();
        editor.putString("password", password);
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here and in the other committing setters.
        editor.commit();
	}

	/**
	 * 设置上次登陆的用户ID
	 * 
	 * @param oldId
	 */
	public void setOldUserId(long oldId) {
		SharedPreferences.Editor editor = dataPrefs.edit();
		editor.putLong("olduserid", oldId);
		editor.commit();
	}

	/**
	 * 上一个登陆的用户ID
	 * 
	 * @return long 上次登陆的用户ID
	 */
	public long getOldUserId() {
		return dataPrefs.getLong("olduserid", -1);
	}

	/**
	 * 与上次登陆的用户ID进行比较是否一致
	 * 
	 * @return boolean true 一致
	 */
	public boolean isSameAsOldUser() {
		// Both reads default to -11, so when neither id is stored they match and this returns
		// true. With uid -1 stored and no olduserid it compares -1 with -11 and returns false. It
		// uses the stored uid, not the cached field.
		long oldId = dataPrefs.getLong("olduserid", -11);
		long uid = dataPrefs.getLong("uid", -11);
		return uid == oldId;
	}

	/**
	 * 记录当前的用户信息
	 * 
	 * @param userInfo
	 */
	public void saveUserInfo(UserInfo userInfo) {
		// The field takes the boxed id as given, so a null id leaves it null and the next
		// getUserId reads the -1 written below.
		userId = userInfo.getId();
		SharedPreferences.Editor editor = dataPrefs.edit();
		editor.putBoolean("newuser", userInfo.isNewUser());
		editor.putString("username", userInfo.getUserName());
		// A null id is stored as -1 and a null password as an empty string.
		editor.putLong("uid", userInfo.getId() == null ? -1 : userInfo.getId());
		editor.putString("password", userInfo.getPassword() == null ? "" : userInfo.getPassword());
		editor.commit();
	}

	/**
	 * 设置当前的BookId
	 * 
	 * @param bookId
	 */
	public void setBookId(long bookId) {
		this.bookId = bookId;
		SharedPreferences.Editor editor = configPrefs.edit();
		editor.putLong("bookid", this.bookId);
		editor.commit();
	}

	public String getDistinctId() {
		// The id is read once per object. A missing or blank stored value is replaced by a freshly
		// generated one that is committed, so the same id is returned in later runs.
		if (distinctId == null) {
			distinctId = configPrefs.getString("distinct", "");
			if (distinctId == null || distinctId.trim().length() == 0) {
				distinctId = generateDistinctId();
				SharedPreferences.Editor editor = configPrefs.edit();
				editor.putString("distinct", distinctId);
				editor.commit();
			}
		}
		return distinctId;
	}

	public String generateDistinctId() {
		// MD5 in UTF-8 over the Android id, device id, subscriber id and wallpaper text, joined by
		// colons.
		return Md5Util.md5(DeviceInfo.getAndroidId(context) + ":" + DeviceInfo.getDeviceId(context)
				+ ":" + DeviceInfo.getSubscriberId(context)+":"+ReaderApplication.getWallpaperText(), "utf-8");
	}

	public List getStoreTabs() {
		// An empty cached list counts as not loaded, so every call decodes again until the store
		// yields tabs.
		if (storeTabs == null || storeTabs.isEmpty())
			this.storeTabs = ConfigCodec.decodeStoreTabs(this.configPrefs.getString("store_tabs", null));
		return storeTabs;
	}

	public String getSearchUrl() {
		if (searchUrl == null) {
			if (pageUrls == null)
				pageUrls = getPageUrls();
			// With no search entry stored yet null is returned and nothing is cached; once found,
			// the resulting URL is cached for the life of this object.
			String url = findTabUrl(pageUrls, "search");
			if (url == null)
				return null;
			// The marker parameter joins an existing query with & or starts one with ?. For
			// example, /search becomes /search?zenletix_main_page=1 and /search?q=a becomes
			// /search?q=a&zenletix_main_page=1.
			if (url.indexOf("?") > -1)
				searchUrl = url + "&zenletix_main_page=1";
			else
				searchUrl = url + "?zenletix_main_page=1";

		}
		return searchUrl;
	}

	public String getRechargeStartUrl() {
		if (rechargeStartUrl == null) {
			// Only a null list triggers a reload here, so an empty list is searched as it is. A
			// missing key leaves the field null, and the next call searches again.
			if (pageUrls == null)
				pageUrls = getPageUrls();
			rechargeStartUrl = findTabUrl(pageUrls, "rechargeStart");

		}
		return rechargeStartUrl;
	}

	public String getRechargeEndUrl() {
		if (rechargeEndUrl == null) {
			if (pageUrls == null)
				pageUrls = getPageUrls();
			rechargeEndUrl = findTabUrl(pageUrls, "rechargeEnd");

		}
		return rechargeEndUrl;
	}

	public String getRechargeCodeUrl() {
		if (rechargeCodeUrl == null) {
			if (pageUrls == null)
				pageUrls = getPageUrls();
			rechargeCodeUrl = findTabUrl(pageUrls, "rechargeCode");

		}
		return rechargeCodeUrl;
	}

	public String getUserCenterUrl() {
		if (userCenterUrl == null) {
			// Here an empty list also triggers a reload from the stored page URLs, as in
			// getBuyBookUrl.
			if (pageUrls == null || pageUrls.size() == 0)
				pageUrls = getPageUrls();
			String url = findTabUrl(pageUrls, "userCenter");
			if (url == null)
				return null;
			// Adds the same marker parameter as the search URL, with the same choice between ? and
			// &.
			if (url.indexOf("?") > -1)
				userCenterUrl = url + "&zenletix_main_page=1";
			else
				userCenterUrl = url + "?zenletix_main_page=1";

		}
		return userCenterUrl;
	}

	public String getBuyBookUrl() {
		if (buyBookUrl == null) {
			if (pageUrls == null || pageUrls.size() == 0)
				pageUrls = getPageUrls();
			buyBookUrl = findTabUrl(pageUrls, "buyBook");

		}
		return buyBookUrl;
	}

	private String findTabUrl(List urls, String key) {
		// The key match ignores case and the first matching entry wins. A null or empty list, or
		// no match, gives null. Entries must be KeyValue or the cast throws.
		if (urls != null && urls.size() > 0) {
			for (int i = 0; i < urls.size(); i++) {
				KeyValue tabInfo = (KeyValue) urls.get(i);
				if (tabInfo.getKey().equalsIgnoreCase(key)) {
					return tabInfo.getValue();
				}
			}
		}
		return null;
	}

	public List getPageUrls() {
		// Decodes again when the cache is null or empty, so an empty stored list is decoded on
		// every call.
		if (pageUrls == null || pageUrls.size() == 0)
			pageUrls = ConfigCodec.decodePageUrls(this.configPrefs.getString("page_url", null));
		return pageUrls;
	}

	public void setStoreTabs(List storeTabs) {
		this.storeTabs = storeTabs;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("store_tabs", ConfigCodec.encodeStoreTabs(this.storeTabs));
		// With three or more tabs, the third tab's URL is also stored under url_search in the same
		// commit. With fewer tabs, any earlier url_search value is left untouched.
		if (storeTabs != null && storeTabs.size() >= 3) {
			editor.putString("url_search", ((TabInfo) storeTabs.get(2)).getUrl());
		}
		editor.commit();
	}

	public void setPageUrls(List pageUrls) {
		this.pageUrls = pageUrls;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("page_url", ConfigCodec.encodePageUrls(pageUrls));
		editor.commit();
	}

	public void setSplash(Advertise splash) {
		this.splash = splash;
		if (splash != null) {
			// The link URL is cleared on the passed object itself before encoding, so the caller's
			// Advertise loses its link too. A null splash only clears the field: the stored copy
			// stays and getSplash decodes it again, whereas clearSplash removes it.
			this.splash.setLinkUrl(null);
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putString("splash", ConfigCodec.encodeAdvertise(this.splash));
			editor.commit();
		}
	}

	/**
	 * 闪屏画面
	 */
	public Advertise getSplash() {
		if (this.splash == null)
			this.splash = ConfigCodec.decodeAdvertise(configPrefs.getString("splash", null));
		return splash;
	}

	public void setShelfGoto(Advertise shelfGoto) {
		this.shelfGoto = shelfGoto;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("shelf_goto", ConfigCodec.encodeAdvertise(this.shelfGoto));
		editor.commit();
	}

	public void setDefaultGoto(Advertise defaultGoto) {
		this.defaultGoto = defaultGoto;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("default_goto", ConfigCodec.encodeAdvertise(this.defaultGoto));
		editor.commit();
	}

	public Advertise getDefaultGoto() {
		if (defaultGoto == null) {
			defaultGoto = ConfigCodec.decodeAdvertise(configPrefs.getString("default_goto", null));
			// A missing stored value, or one with an empty link, is replaced by the codec's
			// default. That default is committed, so later objects read it instead of building it
			// again.
			if (defaultGoto == null || TextUtils.isEmpty(defaultGoto.getLinkUrl())) {
				defaultGoto = ConfigCodec.createDefaultGoto();
				setDefaultGoto(defaultGoto);
			}
		}
		return defaultGoto;
	}

	public void setShelfAdvertises(List shelfAdvertises) {
		this.shelfAdvertises = shelfAdvertises;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("shelf_advertise", ConfigCodec.encodeAdvertises(this.shelfAdvertises));
		editor.commit();
	}

	public List getShelfAdvertises() {
		if(shelfAdvertises == null)
			shelfAdvertises = ConfigCodec.decodeAdvertises(configPrefs.getString("shelf_advertise", null));
		return shelfAdvertises;
	}

	public void setShelfBanner(Advertise shelfBanner) {
		this.shelfBanner = shelfBanner;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("shelf_baner", ConfigCodec.encodeAdvertise(this.shelfBanner));
		editor.commit();
	}

	public Advertise getShelfBanner() {
		if(shelfBanner == null)
			shelfBanner = ConfigCodec.decodeAdvertise(configPrefs.getString("shelf_baner", null));
		return shelfBanner;
	}

	public long getBookAdvInterval() {
		if (bookAdvInterval == null)
			bookAdvInterval = configPrefs.getLong("book_adv_interval", 24 * 3600);
		return bookAdvInterval;
	}

	public void setBookAdvInterval(Integer bookAdvInterval) {
		// The argument is unboxed before anything else, so it must be non-null, and the stored
		// value is its long form.
		this.bookAdvInterval = bookAdvInterval.longValue();
		if (this.bookAdvInterval == null)
			this.bookAdvInterval = 24 * 3600 * 1000L;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putLong("book_adv_interval", bookAdvInterval.longValue());
		editor.commit();
	}

	public int getCheckUpdateInterval() {
		if(checkUpdateInterval == null)
			checkUpdateInterval = configPrefs.getInt("check_update_interval", 24 * 60);
		return checkUpdateInterval;
	}

	/**
	 * 
	 * @param checkUpdateInterval
	 *            分钟
	 */
	public void setCheckUpdateInterval(int checkUpdateInterval) {
		// Writes only when the value differs from the cached one. The cache is null until the
		// getter or this setter runs, so the first call on a new object always writes.
		if (this.checkUpdateInterval == null || this.checkUpdateInterval.intValue() != checkUpdateInterval) {
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putInt("check_update_interval", checkUpdateInterval);
			editor.commit();
		}
		this.checkUpdateInterval = checkUpdateInterval;
	}

	public long getCheckUpdateLastTime() {
		// Read from storage on every call rather than from the field, and 0 when never set.
		this.checkUpdateLastTime = configPrefs.getLong("check_udpate_lasttime", 0);
		return this.checkUpdateLastTime;
	}

	public void setCheckUpdateLastTime(long checkUpdateLastTime) {
		this.checkUpdateLastTime = checkUpdateLastTime;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putLong("check_udpate_lasttime", checkUpdateLastTime);
		editor.commit();
	}

	public boolean isShelfBookChanged() {
		if(shelfBookChanged == null)
		{
			shelfBookChanged = configPrefs.getBoolean("shelf_book_changed", false);
		}
		return shelfBookChanged;
	}

	public void setShelfUpdateInterval(int shelfUpdateInterval) {
		// Uses the same write-on-change rule as setCheckUpdateInterval, so the first call on a new
		// object always writes.
		if (this.shelfUpdateInterval == null || this.shelfUpdateInterval.intValue() != shelfUpdateInterval) {
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putInt("shelf_update_interval", shelfUpdateInterval);
			editor.commit();
		}
		this.shelfUpdateInterval = shelfUpdateInterval;
	}

	public int getNotifyUpdateInterval() {
		if(notifyUpdateInterval == null)
			notifyUpdateInterval = configPrefs.getInt("notify_update_interval", 5 * 60);
		return notifyUpdateInterval;
	}

	/**
	 * 
	 * @param notifyUpdateInterval
	 * @return 1: 设置了参数并且与之前设置的值不一致
	 */
	public int setNotifyUpdateInterval(int notifyUpdateInterval) {
		int ret = 0;
		// Compares with the stored or default value through the getter. For example, with nothing
		// stored, setting 300 returns 0 and writes nothing, while 600 writes and returns 1.
		int oldValue = getNotifyUpdateInterval();
		if (oldValue != notifyUpdateInterval) {
			ret = 1;
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putInt("notify_update_interval", notifyUpdateInterval);
			editor.commit();
		}
		this.notifyUpdateInterval = notifyUpdateInterval;
		return ret;
	}

	public void setNotifyUpdateLastTime(long notifyUpdateLastTime) {
		this.notifyUpdateLastTime = notifyUpdateLastTime;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putLong("notify_update_lasttime", notifyUpdateLastTime);
		editor.commit();
	}

	public String getUuid() {
		if (uuid == null) {
			// Made once per object and never stored, so each new UserPreferences gets a different
			// id.
			uuid = UUID.randomUUID().toString();
		}
		return uuid;
	}

	/**
	 * 用户名称
	 */
	public String getUsername() {
		return dataPrefs.getString("username", "");
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setNotifyCancelUpdateTime(Long notifyCancelUpdateTime) {
		// The argument is unboxed for both the comparison and the write, so it must be non-null.
		// As with the interval setters, it writes only when the value changes.
		if(this.notifyCancelUpdateTime==null || this.notifyCancelUpdateTime.longValue()!=notifyCancelUpdateTime.longValue())
		{
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putLong("notify_cancleupdatetime", notifyCancelUpdateTime);
			editor.commit();
		}
		this.notifyCancelUpdateTime = notifyCancelUpdateTime;
	}
	public int getNotifyTime()
	{
		return configPrefs.getInt("notify_notify_time", 0);
	}
	/**
	 * @param notifyTime
	 * @return 1: 写入了新的值
	 */
	public int setNotifyTime(int notifyTime) {
		int ret = 0;
		// Compares against the in-memory field, which starts at 0. So on a new object, setting 0
		// writes nothing and returns 0, while any other value is written and returns 1.
		if(this.notifyTime==notifyTime)
		{
			ret = 0;
		}
		else{
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putInt("notify_notify_time", notifyTime);
			editor.commit();
			ret = 1;
		}
		return ret;
	}

	public long getSplashLastUpdate() {
		return configPrefs.getLong("spash_lastupdate", 0);
	}

	public void setSplashLastUpdate(long splashLastUpdate) {
		// Writes when the value changes or while the field is 0 or less. The field starts at 0, so
		// the first call on a new object always writes.
		if (splashLastUpdate != this.splashLastUpdate || this.splashLastUpdate <= 0) {
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putLong("spash_lastupdate", splashLastUpdate);
			editor.commit();
		}
		this.splashLastUpdate = splashLastUpdate;
	}

	public int getUpdateType() {
		return configPrefs.getInt("update_type", 0);
	}

	public void setUpdateType(int updateType) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putInt("update_type", updateType);
		editor.commit();
	}

	public long getUpdateApkId() {
		return configPrefs.getLong("update_apkid", -1);
	}

	public void setUpdateApkId(long id) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putLong("update_apkid", id);
		editor.commit();
	}

	public boolean hasNewBook() {
		return configPrefs.getBoolean("ishasnewbook", false);
	}

	public void setHasNewBook(boolean hasNewBook) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putBoolean("ishasnewbook", hasNewBook);
		editor.commit();
	}

	public long getDeleteTime() {
		return configPrefs.getLong("deletetime", 0);
	}

	public void setDeleteTime(long time) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putLong("deletetime", time);
		editor.commit();
	}

	public void setDownloadingId(long downloadingId) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putLong("downloadingId", downloadingId);
        editor.commit();
	}

	public String getSecKey() {
		return configPrefs.getString("seckey", null);
	}

	public void setSecKey(String secKey) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("seckey", secKey);
		editor.commit();
	}

	public String getToken() {
		return configPrefs.getString("token", null);
	}

	public void setToken(String token) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putString("token", token);
		editor.commit();
	}

	public int getDownloadLimit(){
		return configPrefs.getInt("downloadlimit",10);
	}

	public void setDownloadLimit(int downloadLimit) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putInt("downloadlimit", downloadLimit);
		editor.commit();
	}

	public boolean isFresh(){
		return configPrefs.getBoolean("isFresh", false);
	}

	public void setFresh(boolean isFresh) {
		SharedPreferences.Editor editor = this.configPrefs.edit();
		editor.putBoolean("isFresh", isFresh);
		editor.commit();
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public JSONObject getExtra() {
		return this.extra;
	}

	public void clearSplash() {
		this.splash = null;
		SharedPreferences.Editor editor = this.configPrefs.edit();
		// Removes the stored splash as well as the cached one, so the next getSplash decodes from
		// an absent key.
		editor.remove("splash");
		editor.commit();
	}

	// Members that the app calls under other names than the ones above: each hands on to the
	// setting that holds the value, so a value set under one name is read under the other.

	public UserPreferences getPreferences() {
		return this;
	}

	public UserPreferences getSettings() {
		return this;
	}

	public UserPreferences getNavigationInfo() {
		return this;
	}

	public Advertise getCoverAdvertise() {
		return getSplash();
	}

	public Advertise getCurrentAdvertise() {
		return getSplash();
	}

	public Advertise getStartupAdvertise() {
		return getSplash();
	}

	public void setCurrentAdvertise(Advertise advertise) {
		setSplash(advertise);
	}

	public void clearCurrentAdvertise() {
		clearSplash();
	}

	public void setAdvertiseTime(long minutes) {
		setSplashLastUpdate(minutes);
	}

	public long getCoverSavedMinutes() {
		return getSplashLastUpdate();
	}

	public List getAdvertiseList() {
		return getShelfAdvertises();
	}

	public List getBannerAdvertises() {
		return getShelfAdvertises();
	}

	public Advertise getBookshelfAdvertise() {
		return getShelfBanner();
	}

	public void setServiceInfo(List advertises) {
		setShelfAdvertises(advertises);
	}

	public void saveServerInfo(Advertise defaultGoto) {
		setDefaultGoto(defaultGoto);
	}

	public void saveDefaultGoto(Advertise defaultGoto) {
		setDefaultGoto(defaultGoto);
	}

	public void saveShelfGoto(Advertise shelfGoto) {
		setShelfGoto(shelfGoto);
	}

	public void setTabInfos(List tabs) {
		setStoreTabs(tabs);
	}

	public void setStores(List tabs) {
		setStoreTabs(tabs);
	}

	public void saveTabInfos(List tabs) {
		setStoreTabs(tabs);
	}

	public void setConfig(List pageUrls) {
		setPageUrls(pageUrls);
	}

	public void setNextRequestTime(Long time) {
		// A null time is ignored and leaves the stored value as it was.
		if (time != null)
			configPrefs.edit().putLong("next_request_time", time.longValue()).commit();
	}

	public void setUser(UserInfo userInfo) {
		saveUserInfo(userInfo);
	}

	public void setCurrentUser(UserInfo userInfo) {
		saveUserInfo(userInfo);
	}

	/**
	 * The stored account, or null before the server has made one.
	 */
	public UserInfo getUserInfo() {
		if (getUserId() == -1)
			return null;
		// A new UserInfo is built on each call, and its password is null if no password key is
		// stored.
		UserInfo user = new UserInfo();
		user.setId(getUserId());
		user.setUserName(getUsername());
		user.setPassword(getPassword());
		return user;
	}

	public UserInfo getUser() {
		return getUserInfo();
	}

	public String getUserName() {
		return getUsername();
	}

	public String getAccount() {
		return getUsername();
	}

	public long getUid() {
		return getUserId();
	}

	public long getCurrentUserId() {
		return getUserId();
	}

	public long getCurrentUser() {
		return getUserId();
	}

	public long getShelfId() {
		return getUserId();
	}

	public void setLastUserId(long userId) {
		setOldUserId(userId);
	}

	public void setLastLoginUserId(long userId) {
		setOldUserId(userId);
	}

	public String getCid() {
		return getDistinctId();
	}

	public String getSessionId() {
		return getUuid();
	}

	/**
	 * The directory, under the books directory, that holds this account's cached chapters.
	 */
	public String getBookDirectory() {
		// For example, user 42 gives DQ42, and with no account the -1 id gives DQ-1.
		return "DQ" + getUserId();
	}

	public String getStorage() {
		return getBookDirectory();
	}

	public String getStoragePath() {
		return getBookDirectory();
	}

	public String getBookStorePath() {
		return getBookDirectory();
	}

	public String getBookDirName() {
		return getBookDirectory();
	}

	public String getBookRoot() {
		return getBookDirectory();
	}

	public String getRootFolder() {
		return getBookDirectory();
	}

	public String getLibraryPath() {
		return getBookDirectory();
	}

	public String getRechargeUrl() {
		return getRechargeStartUrl();
	}

	public String getRechargeResultUrl() {
		return getRechargeEndUrl();
	}

	public String getCmsResultUrl() {
		return getRechargeEndUrl();
	}

	public String getSendCodeResultUrl() {
		return getRechargeCodeUrl();
	}

	public String getBuyChapterUrl() {
		return getBuyBookUrl();
	}

	public long getUpdateDownloadId() {
		return getUpdateApkId();
	}

	public void setUpdateDownloadId(long id) {
		setUpdateApkId(id);
	}

	public void setForceUpdate(int updateType) {
		setUpdateType(updateType);
	}

	public void setUpdateDismissTime(long time) {
		setNotifyCancelUpdateTime(time);
	}

	public void setLastUpdatePromptTime(long time) {
		setCheckUpdateLastTime(time);
	}

	public void setDownloadBookId(long bookId) {
		setDownloadingId(bookId);
	}

	public void resetBook(long bookId) {
		setBookId(bookId);
	}

	public String getQihooToken() {
		return getToken();
	}

	public void setQihooToken(String token) {
		setToken(token);
	}

	public String getQihooSeckey() {
		return getSecKey();
	}

	public void setQihooSeckey(String secKey) {
		setSecKey(secKey);
	}

	public JSONObject getPendingRequest() {
		return getExtra();
	}

	public void setPendingRequest(JSONObject request) {
		setExtra(request);
	}

	public void setPendingRecharge(JSONObject request) {
		setExtra(request);
	}

	public boolean isBookshelfUpdated() {
		return hasNewBook();
	}

	public void setBookshelfUpdated(boolean updated) {
		setHasNewBook(updated);
	}

	public void setAppVisible(boolean visible) {
		ReaderApplication.setAppVisible(visible);
	}

	public void setUserInfoChanged(boolean changed) {
		ReaderApplication.setAppVisible(changed);
	}

	/**
	 * Held only in memory, like the click time and flags below, so a new UserPreferences starts
	 * them again at their initial values.
	 */
	private int total;
	private long currentBookId = -1;

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCurrentBookId(long bookId) {
		this.currentBookId = bookId;
	}

	public String getCachePath() {
		return getBookDirectory();
	}

	public String getBookLibrary() {
		return getBookDirectory();
	}

	private long lastClickTime;
	private long userCenterUserId = -1;
	private boolean buyPageReloadNeeded;

	public long getLastClickTime() {
		return lastClickTime;
	}

	public void setLastClickTime(long time) {
		this.lastClickTime = time;
	}

	/**
	 * The user centre page is loaded once per account.
	 */
	public boolean isUserCenterLoaded() {
		// userCenterUserId starts at -1, so with no account this returns true before any page is
		// loaded. After setUserCenterUserId(42) it stays true only while the current id is 42.
		return userCenterUserId == getUserId();
	}

	public void setUserCenterUserId(long userId) {
		this.userCenterUserId = userId;
	}

	/**
	 * The reader's options, which the settings screen shows and changes, live in the preferences;
	 * their store is made here when the application has not made it yet.
	 */
	public void prepareReader() {
		// Only the constructor's effect matters here, because the new object is not kept.
		if (com.zenletix.reader.library.core.options.Config.getInstance() == null) {
			new PreferenceConfig(context);
		}
	}

	public boolean isBuyPageReloadNeeded() {
		return buyPageReloadNeeded;
	}

	public void setBuyPageReloadNeeded(boolean needed) {
		this.buyPageReloadNeeded = needed;
	}

	public String getLastActivity() {
		// Uses the same key as getLastActivityName, but returns null when unset where the other
		// returns an empty string.
		return configPrefs.getString("last_activity", null);
	}

	public String getLastActivityName() {
		return configPrefs.getString("last_activity", "");
	}

	public String getStartActivityName() {
		return configPrefs.getString("start_activity", null);
	}

	public boolean isShelfLoaded() {
		return configPrefs.getBoolean("shelf_mode", false);
	}

	public boolean isShelfMode() {
		return isShelfLoaded();
	}

	public String getManagerSetting() {
		return configPrefs.getString("manager_setting", "");
	}

	public int getAlarmSetting() {
		return configPrefs.getInt("alarm_setting", 0);
	}

	public String getSourceKey() {
		return configPrefs.getString("source_key", "");
	}

	public long getLastSyncId() {
		return configPrefs.getLong("last_sync_id", 0);
	}

	public int getPushStatus(int interval) {
		// The interval becomes part of the key, so 30 reads push_status_30, with a default of 0.
		return configPrefs.getInt("push_status_" + interval, 0);
	}

	public void setLastPushId(long id) {
		configPrefs.edit().putLong("last_push_id", id).commit();
	}

	public void clearUid(long pushTime) {
		// Removes the id that setLastPushId stores.
		configPrefs.edit().remove("last_push_id").commit();
	}
}
