/*
 * Posts the user's city code or expert category to the API as a form field, each time through a
 * fresh client from HttpClientFactory. The city reply is only logged, while the category reply is
 * shown as a toast in the given context.
 */
package com.ixvofen.carmaster.util;

import android.content.Context;

import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class UserApi {

	public static void updateCity(String cityCode) {
		AsyncHttpClient client = HttpClientFactory.createClient();
		RequestParams params = new RequestParams();
		params.put("city", cityCode);
		client.post("https://api.carapp.example/user/update", params, new CityUpdateHandler());
	}

	public static void updateExpertCategory(Context context, String category) {
		AsyncHttpClient client = HttpClientFactory.createClient();
		RequestParams params = new RequestParams();
		params.put("category", category);
		client.post("https://api.carapp.example/user/update_expert_category", params, new CategoryUpdateHandler(context));
	}

}
