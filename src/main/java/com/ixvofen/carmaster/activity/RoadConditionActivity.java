package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.prefs.Preferences;
import com.loopj.android.http.RequestParams;

/**
 * Road conditions of the user's city: a web page whose address the server gives.
 */
public class RoadConditionActivity extends BaseActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new ErrorWebViewClient(this, this));
		webView.setWebChromeClient(new ProgressChromeClient(this, this));
		HttpClientFactory.createClient().post("http://api.service.example/traffic/road_condition",
				new RequestParams("city", Preferences.getString2(this, "city_code", "010")),
				new RoadConditionCallback(this));
	}

	void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
