/*
 * Collects what ReadHandler parses. It keeps single slots for banner, splash, shelf goto, default
 * goto, user, book, the current tab and the current page url, and lists for groups, shelf books,
 * tab infos and page urls. The handler fills current first and later copies its reference into a
 * slot or the groups list, so slot and current share one object until the next section replaces
 * current. setTabInfo and setPageUrl both set their slot and append, so those lists hold every
 * entry in document order.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.util.ArrayList;
import java.util.List;

import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;

public class ReadResponse extends BaseResponse {

	private Advertise banner;
	private Advertise splash;
	private Advertise shelfGoto;
	private Advertise defaultGoto;
	private UserInfo user;
	private Book book;
	private Advertise current;
	private List groups = new ArrayList();
	private List bookShelves = new ArrayList();
	private List tabInfos = new ArrayList();
	private TabInfo tabInfo;
	private KeyValue pageUrl;
	private int pageCapacity = 50;
	private int chunkSize 	= 50;
	private List pageUrls = new ArrayList();

	public List getGroups() {
		return groups;
	}
	
	public Advertise getBanner() {
		return banner;
	}

	public void setBanner(Advertise banner) {
		this.banner = banner;
	}

	public Advertise getSplash() {
		return splash;
	}

	public void setSplash(Advertise splash) {
		this.splash = splash;
	}

	public List getBookShelves() {
		return bookShelves;
	}
	
	public List getTabInfos(){
		return tabInfos;
	}
	
	public void addTabInfo(TabInfo tabInfo){
		tabInfos.add(tabInfo);
	}
	
	public void addPageUrl(KeyValue pageUrl){
		pageUrls.add(pageUrl);
	}
	
	public List getPageUrls(){
		return pageUrls;
	}

	public Advertise getShelfGoto() {
		return shelfGoto;

	}

	public void setShelfGoto(Advertise shelfGoto) {
		this.shelfGoto = shelfGoto;
	}
	
	public Advertise getDefaultGoto(){
		return defaultGoto;
	}

	public void setDefaultGoto(Advertise defaultGoto){
		this.defaultGoto = defaultGoto;
	}
	
	public UserInfo getUser() {
		return user;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	/**
	 * Appends the current Advertise reference as it is; a null current is appended as null.
	 */
	public void addGroup() {
		groups.add(this.getCurrent());

	}
	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}

	public Advertise getCurrent() {
		return current;
	}

	public void setCurrent(Advertise current) {
		this.current = current;
	}
	
	public TabInfo getTabInfo() {
		return tabInfo;
	}

	public void setTabInfo(TabInfo tabInfo) {
		this.tabInfo = tabInfo;
		this.addTabInfo(tabInfo);
	}
	
	public KeyValue getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(KeyValue pageUrl) {
		this.pageUrl = pageUrl;
		this.addPageUrl(pageUrl);
	}
	
	/**
	 * Appends the book reference, so two calls without a new setBook in between list the same Book
	 * twice.
	 */
	public void addBookShelf(){
		bookShelves.add(getBook());
	}

	// The startup reply's parts under the names that its callback reads: the shelf books, the
	// page addresses (config), the shelf and default goto entries, the group advertises, the cover
	// (kept in the splash slot) and the store tabs. No tag gives a next request time.
	public List getShelfBooks() {
		return getBookShelves();
	}

	public List getConfig() {
		return getPageUrls();
	}

	public Long getNextRequestTime() {
		return null;
	}

	public Advertise getServerInfo() {
		return getShelfGoto();
	}

	public Advertise getExtraInfo() {
		return getDefaultGoto();
	}

	public List getServiceInfo() {
		return getGroups();
	}

	public Advertise getAdvertise() {
		return getSplash();
	}

	public List getStores() {
		return getTabInfos();
	}
}
