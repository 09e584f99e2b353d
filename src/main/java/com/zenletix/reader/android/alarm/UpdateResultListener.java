/*
 * Receives from VersionCheckTask whether an update was found, together with the update message.
 */
package com.zenletix.reader.android.alarm;

import com.zenletix.reader.reader.book.Advertise;

public interface UpdateResultListener {
    void onResult(boolean result, Advertise ad);

}
