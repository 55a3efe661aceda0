// Stand-in for Umeng analytics' MobclickAgent (SDK not served here). Analytics is a service that is
// not rebuilt, so the page-time calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
