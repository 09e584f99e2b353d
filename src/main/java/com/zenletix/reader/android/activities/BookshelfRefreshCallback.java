/*
 * Callback through which a host receives busy and editable states as booleans.
 */
package com.zenletix.reader.android.activities;

public interface BookshelfRefreshCallback {

    void setBusy(boolean busy);

    void setEditable(boolean editable);

}
