package com.ixvofen.carmaster.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;

import com.ixvofen.carmaster.R;

/**
 * Settings. Changing "dark_theme?" restarts it through PrefsRestartRunnable.
 */
public class PrefsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prefs);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(R.id.prefs_container, new PrefsFragment()).commit();
	}

	void onPreferenceClick(String key) {
		if ("dark_theme?".equals(key)) {
			// BaseActivity reads the theme in onCreate only
			new Handler().post(new PrefsRestartRunnable(this));
		} else if ("about".equals(key)) {
			Dialog dialog = new Dialog(this);
			dialog.setTitle(R.string.pref_about);
			dialog.setContentView(R.layout.dialog_about);
			dialog.findViewById(R.id.button_ok).setOnClickListener(new DialogDismissClickListener(this, dialog));
			dialog.show();
		}
	}

	public static class PrefsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
			((PrefsActivity) getActivity()).onPreferenceClick(preference.getKey());
			return super.onPreferenceTreeClick(screen, preference);
		}
	}
}
