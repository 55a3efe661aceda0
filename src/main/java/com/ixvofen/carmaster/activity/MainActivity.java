package com.ixvofen.carmaster.activity;

import android.widget.TabHost;

import com.ixvofen.carmaster.net.HttpClientFactory;

/**
 * Home screen with the "主页" and "我的" tabs.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Switches the tab content by tag ("主页", "我的"). It must be set again on every (re)create,
	 * because fragments call it statically.
	 */
	public static TabHost.OnTabChangeListener tabManager;

	/**
	 * Back presses within the exit window; ResetFlagTask sets it back to 0.
	 */
	int backPressCount;

	/**
	 * Loads the question categories. The version may be null; the handler then stores "0.1".
	 */
	void loadCategories(String categoryVersion) {
		HttpClientFactory.createClient().post("http://api.service.example/question/category",
				new QuestionTypeResponseHandler(this, categoryVersion));
	}
}
