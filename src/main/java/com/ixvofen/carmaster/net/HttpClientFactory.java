package com.ixvofen.carmaster.net;

import com.ixvofen.carmaster.CarMasterApplication;
import com.loopj.android.http.AsyncHttpClient;

public class HttpClientFactory {

	/**
	 * Each call builds a new client, so the token is read again from the application every time.
	 */
	public static AsyncHttpClient createClient() {
		final AsyncHttpClient client = new AsyncHttpClient();
		client.a("Authorization", CarMasterApplication.getInstance().getToken2());
		client.c(10000);
		client.d(10000);
		return client;
	}

}
