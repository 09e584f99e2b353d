/*
 * Posts one form field named requestData over HttpURLConnection and returns the response body as a
 * single string. Building an instance replaces the process-wide default HTTPS hostname verifier.
 * Each postForm call first looks for a mobile-network proxy and opens its connection through one
 * if found. IO failures are printed and give a null response.
 */
package com.zenletix.android.recharge.alipay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class NetworkRequester {

	Context context;

	/**
	 * Both timeouts are in milliseconds, 30 seconds each.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 30000;
	Proxy proxy = null;

	public NetworkRequester(Context ctx) {

		this.context = ctx;
		
		// The default verifier is static, so this applies to every later HTTPS connection in the
		// process, not only this instance's.
		installHostnameVerifier();
	}

	private void detectProxy() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();

		// A proxy is only looked up on an available mobile connection; on other networks the field
		// keeps its value, null on a fresh instance.
		if (network != null && network.isAvailable() && network.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			// A null host means the mobile network has no proxy configured, so the connection is
			// made directly.
			if (host != null) {
				InetSocketAddress address = new InetSocketAddress(host, port);
				proxy = new Proxy(Proxy.Type.HTTP, address);
			}
		}
	}

	/**
	 * 设置默认的主机名校验器
	 * 
	 */
	private void installHostnameVerifier() {
		HttpsURLConnection.setDefaultHostnameVerifier(new SystemHostnameVerifier(this));
	}
	
	public String postForm(String requestData, String urlToPost) {
	
		detectProxy();
		HttpURLConnection conn = null;
		String response = null;

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add( new BasicNameValuePair("requestData", requestData));
		
		try {
			// Encodes the field as UTF-8 form data, e.g. requestData={"a":1} is sent as
			// requestData=%7B%22a%22%3A1%7D.
			UrlEncodedFormEntity form = new UrlEncodedFormEntity(paramList, "utf-8");
			
			URL urlObj = new URL(urlToPost);

			if (proxy == null) {
				conn = (HttpURLConnection) urlObj.openConnection();
			} else {
				conn = (HttpURLConnection) urlObj.openConnection(proxy);
			}

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.addRequestProperty("Content-type","application/x-www-form-urlencoded;charset=utf-8");
			
			// Output is enabled before connecting; the body is written after connect, and the
			// response is read only after the flush.
			conn.connect();
			
			OutputStream out = conn.getOutputStream();
			form.writeTo(out);
			out.flush();

			response = readStream(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Disconnecting in finally releases the connection after both success and IOException.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
	
	protected String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = "";
		try {
			// Lines are joined with no separator, so line breaks in the body are lost.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The underlying stream is closed whether reading finished or failed.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
