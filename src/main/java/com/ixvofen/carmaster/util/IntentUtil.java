package com.ixvofen.carmaster.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.ixvofen.carmaster.CarMasterApplication;

public class IntentUtil {

	/**
	 * True when some activity can handle the intent, as startActivity would resolve it.
	 */
	public static boolean isIntentResolvable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * KitKat (API 19) and later have the document picker (ACTION_OPEN_DOCUMENT).
	 */
	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The current Configuration.orientation (ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE).
	 */
	public static int getOrientation() {
		return CarMasterApplication.getAppContext().getResources().getConfiguration().orientation;
	}
}
