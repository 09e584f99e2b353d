package com.zenletix.android.views;

public enum TabType {
	Bookshelf(0), Bookstore(1), Usercenter(2), NewWebView(3), SearchView(4);
	
	private int code;
	private TabType(int code) {
		this.code = code;
	}
	
	int getCode() {
		return this.code;
	}

	/** The tab's button in the bottom menu. */
	public int getIndex() {
		return this.code;
	}
}
