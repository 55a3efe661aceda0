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
		client.addHeader("Authorization", CarMasterApplication.getInstance().getToken2());
		client.setConnectTimeout(10000);
		client.setResponseTimeout(10000);
		// http.proxyHost/http.proxyPort, when set, send every URL (http or https) there as plain HTTP
		final String host = System.getProperty("http.proxyHost");
		if (host != null) {
			final HttpHost stub = new HttpHost(host, Integer.getInteger("http.proxyPort", 80));
			((DefaultHttpClient) client.getHttpClient()).setRoutePlanner((target, request, context) -> new HttpRoute(stub));
		}
		return client;
	}

}
