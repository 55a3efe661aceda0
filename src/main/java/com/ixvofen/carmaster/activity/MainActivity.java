package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TabHost;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.fragment.ConvertUriToCachePathAsyncTaskFragment;
import com.ixvofen.carmaster.fragment.HomePageFragment;
import com.ixvofen.carmaster.fragment.MineFragment;
import com.ixvofen.carmaster.fragment.MineFragmentRoot;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UserApi;

import java.util.Timer;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.addTab(tabHost.newTabSpec("主页").setIndicator("主页"), HomePageFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("我的").setIndicator("我的"), MineFragmentRoot.class, null);
		tabManager = tabHost;
		HttpClientFactory.createClient().post("http://api.service.example/app/launch", new LaunchResponseHandler(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// PrefsActivity may have changed the theme meanwhile
		if (darkTheme != PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme?", false))
			new Handler().postDelayed(new RecreateActivityRunnable(this), 1);
	}

	/**
	 * The options menu is HomePageFragment's R.menu.main; its city item is handled there.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_road_condition)
			startActivity(new Intent(this, RoadConditionActivity.class));
		else if (item.getItemId() == R.id.action_settings)
			startActivity(new Intent(this, PrefsActivity.class));
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == HomePageFragment.REQUEST_CITY_SELECT && resultCode == FocusCitySelectorNewActivity.RESULT_CODE) {
			HomePageFragment.setCityText(data.getStringExtra("city_name"));
			// CityItemClickListener saved the city on the account; the backend gets it too
			if (CarMasterApplication.getInstance().isLoggedIn())
				UserApi.updateCity(data.getStringExtra("city_code"));
		} else if (requestCode >= MineFragment.REQUEST_CAMERA && requestCode <= MineFragment.REQUEST_PICK
				&& resultCode == RESULT_OK) {
			// the camera wrote to cameraImageUri; the pickers return the picked image's uri
			ConvertUriToCachePathAsyncTaskFragment.start(this,
					requestCode == MineFragment.REQUEST_CAMERA ? MineFragment.cameraImageUri : data.getData(), new AvatarPathListener());
		}
	}

	@Override
	public void onBackPressed() {
		if (backPressCount++ == 0) {
			ToastUtils.showShort("再按一次退出");
			new Timer().schedule(new ResetFlagTask(this), 2000);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Loads the question categories. The version may be null; the handler then stores "0.1".
	 */
	void loadCategories(String categoryVersion) {
		HttpClientFactory.createClient().post("http://api.service.example/question/category",
				new QuestionTypeResponseHandler(this, categoryVersion));
	}
}
