/*
 * Common base for the app's screens. Before the framework creates the window, it locks portrait
 * orientation, picks the dark or light theme from the default shared preferences and registers
 * itself with the application. It also reports pause and resume to the analytics agent while
 * tracking which activity is in the foreground. Leaving the screen plays the slide-out transition.
 */
package com.ixvofen.carmaster.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class BaseActivity extends SwipeBackActionBarActivity {
	protected Activity currentActivity = null;
	protected boolean darkTheme = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.push_left_in, R.anim.in_stable);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// setTheme must run before super.onCreate and before any setContentView in a subclass, or
		// the chosen theme would not apply to the inflated views.
		darkTheme = prefs.getBoolean("dark_theme?", false);
		if (darkTheme) {
			setTheme(R.style.Theme_AppTheme_Dark);
		} else {
			setTheme(R.style.Theme_AppTheme);
		}
		currentActivity = this;
		CarMasterApplication.getInstance().setCurrentActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Clears the foreground slot only while it still points at this activity, so another
		// activity's registration is not erased.
		if (CarMasterApplication.getInstance().getForegroundActivity() == this)
			CarMasterApplication.getInstance().setForegroundActivity(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CarMasterApplication.getInstance().setForegroundActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.in_stable, R.anim.push_left_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		overridePendingTransition(R.anim.in_stable, R.anim.push_left_out);
	}

	public void restartDelayed() {
		// Posts RestartActivityRunnable after 1 ms on a Handler bound to the calling thread's
		// looper, so it runs after the current message has finished.
		new Handler().postDelayed(new RestartActivityRunnable(this), 1);
	}
}
