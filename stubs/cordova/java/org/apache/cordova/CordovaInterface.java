// Stand-in for the old Apache Cordova API (no served artifact has it): the host of a Cordova web view.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

	/** The activity that shows the web view. */
	Activity c_();

	/** A message from the web view or its page to the host; returns the host's answer, if any. */
	Object a(String id, Object data);

	/** A link that the host opens in a page of its own instead of the web view. */
	void b(String url);

	/** The web view clients' name for {@link #a(String, Object)}. */
	default void sendEvent(String id, Object data) {
		a(id, data);
	}

	/** The web view clients' name for {@link #b(String)}. */
	default void openUrl(String url) {
		b(url);
	}
}
