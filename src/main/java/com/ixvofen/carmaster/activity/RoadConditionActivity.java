package com.ixvofen.carmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ixvofen.carmaster.R;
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
		setContentView(R.layout.activity_road_condition);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new ErrorWebViewClient(this, this));
		webView.setWebChromeClient(new ProgressChromeClient(this, this));
		HttpClientFactory.createClient().post("http://api.service.example/traffic/road_condition",
				new RequestParams("city", Preferences.getString(this, "city_code", "010")),
				new RoadConditionCallback(this));
	}

	void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
