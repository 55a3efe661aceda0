package com.ixvofen.carmaster.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

	/**
	 * The dimension attr (e.g. android.R.attr.actionBarSize) of the context's theme in pixels, or
	 * defaultPx when the theme does not set it.
	 */
	public static int getActivityThemeDimension(Context context, int attr, int defaultPx) {
		TypedArray array = context.getTheme().obtainStyledAttributes(new int[] { attr });
		int value = array.getDimensionPixelSize(0, defaultPx);
		array.recycle();
		return value;
	}
}
