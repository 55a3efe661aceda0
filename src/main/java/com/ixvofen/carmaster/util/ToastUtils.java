/*
 * Shows short toasts through the application context, so callers need no Context of their own,
 * from either text or a string resource id.
 */
package com.ixvofen.carmaster.util;

import android.widget.Toast;

import com.ixvofen.carmaster.CarMasterApplication;

public class ToastUtils {

	public static void showShort(CharSequence text) {
		Toast.makeText(CarMasterApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(int resId) {
		Toast.makeText(CarMasterApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
