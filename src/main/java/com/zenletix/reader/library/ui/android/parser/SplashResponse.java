package com.zenletix.reader.library.ui.android.parser;

import com.zenletix.reader.reader.book.Advertise;

/**
 * Result of SplashHandler; splash stays null if the reply had no <splash> tag.
 */
public class SplashResponse extends BaseResponse {

	private Advertise splash;

	/**
	 * @return the splash
	 */
	public Advertise getSplash() {
		return splash;
	}

	/**
	 * @param splash the splash to set
	 */
	public void setSplash(Advertise splash) {
		this.splash = splash;
	}
	

	public Advertise getAdvertise() {
		return splash;
	}
}
