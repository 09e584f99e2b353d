package com.zenletix.android.views;

/**
 * Kept on a bottom menu button: the name of the page that its tab shows now.
 */
public class TabTag {
	private String activityName;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * After this, getActivityName returns null until a name is set again.
	 */
	public void reset() {
		activityName = null;
	}
}
