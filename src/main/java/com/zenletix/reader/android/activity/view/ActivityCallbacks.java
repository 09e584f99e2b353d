package com.zenletix.reader.android.activity.view;

/**
 * handleBackAction gets true from the confirm button and false from cancel; onVisibilityChanged
 * runs after the settings screen is started.
 */
public interface ActivityCallbacks {

    public abstract void onVisibilityChanged(boolean visible);

    public abstract boolean handleBackAction(boolean waiting);
}
