package com.zenletix.reader.library.ui.android.parser;

import android.text.TextUtils;

public class TabInfo {

	private int index;
	private String title;
	private String url;
	
	private String summary;
	private String image;
	
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		// Trims on read and stores the trimmed value; a null or empty title is returned as is.
		if (!TextUtils.isEmpty(title)) {
			title=title.trim();
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	// Marks the url as a main page link by appending the zenletix_main_page flag when missing
	public void setUrl(String url) {
		// Adds the flag only once, with & when a query string exists: "a?x=1" becomes
		// "a?x=1&zenletix_main_page=1", "a" becomes "a?zenletix_main_page=1". A null url throws.
		if(url.indexOf("zenletix_main_page=1")<0){
			if(url.indexOf("?")>-1){
				url+="&zenletix_main_page=1";
			}else{
				url+="?zenletix_main_page=1";
			}
		}
		this.url = url;
	}
	
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
