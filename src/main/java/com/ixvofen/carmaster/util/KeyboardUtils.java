package com.ixvofen.carmaster.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	/** Last keyboard height measured while the keyboard was open, 0 until then. */
	private static int keyboardHeight;

	/**
	 * The part of the screen below the window's visible frame is the keyboard when it is open.
	 * Smaller gaps (navigation bar) keep the last measured height, or 250 dp before any.
	 */
	public static int getKeyboardHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int height = getScreenHeight(activity) - frame.bottom;
		if (height > IntentUtil.dpToPx(100)) {
			keyboardHeight = height;
		}
		return keyboardHeight > 0 ? keyboardHeight : IntentUtil.dpToPx(250);
	}

	// 弹出键盘
	public static void showKeyboard(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
