/*
 * Hostname verifier that NetworkRequester installs as the HTTPS default; every verify call
 * forwards unchanged to the stored platform verifier, so it decides exactly as the platform would.
 */
package com.zenletix.android.recharge.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class SystemHostnameVerifier implements HostnameVerifier {
	// the platform verifier, captured before this class is installed as default
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	final NetworkRequester owner;
	
	SystemHostnameVerifier(NetworkRequester networkRequester) {
		owner = networkRequester;
    }

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
