package com.ixvofen.carmaster.net;

import com.ixvofen.carmaster.CarMasterApplication;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientFactory {

	/**
	 * Each call builds a new client, so the token is read again from the application every time.
	 */
	public static AsyncHttpClient createClient() {
		final AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", CarMasterApplication.getInstance().getToken());
		client.setConnectTimeout(10000);
		client.setResponseTimeout(10000);
		// http.proxyHost/http.proxyPort, when set, send every URL (http or https) there as plain HTTP
		final String host = System.getProperty("http.proxyHost");
		if (host != null) {
			final HttpHost proxy = new HttpHost(host, Integer.getInteger("http.proxyPort", 80));
			((DefaultHttpClient) client.getHttpClient()).setRoutePlanner((target, request, context) -> new HttpRoute(proxy));
		}
		return client;
	}

	/**
	 * The chat socket's URL; with http.proxyHost set, that host at chat.proxyPort (by default
	 * http.proxyPort + 1).
	 */
	public static String chatUrl(String url) {
		final String host = System.getProperty("http.proxyHost");
		if (host == null)
			return url;
		int port = Integer.getInteger("chat.proxyPort", Integer.getInteger("http.proxyPort", 80) + 1);
		return url.replaceFirst("//[^/]+", "//" + host + ":" + port);
	}

}
