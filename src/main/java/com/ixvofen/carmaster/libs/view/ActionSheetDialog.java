package com.ixvofen.carmaster.libs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.util.IntentUtil;

/**
 * A sheet at the bottom of the screen: title, message, a custom body and text buttons, each shown
 * once set. The setters return the sheet so calls can be chained, which is why it wraps a Dialog
 * instead of extending one. Button listeners dismiss the sheet themselves.
 */
public class ActionSheetDialog {

	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final FrameLayout contentLayout;
	private final LinearLayout buttonLayout;
	private final Button negativeButton;
	private final Button positiveButton;

	public ActionSheetDialog(Context context) {
		int padding = IntentUtil.dpToPx(16);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setPadding(padding, padding, padding, padding / 2);
		titleView.setVisibility(View.GONE);
		messageView = new TextView(context);
		messageView.setTextSize(15);
		messageView.setPadding(padding, padding / 2, padding, padding / 2);
		messageView.setVisibility(View.GONE);
		contentLayout = new FrameLayout(context);
		negativeButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
		negativeButton.setVisibility(View.GONE);
		positiveButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
		positiveButton.setVisibility(View.GONE);
		buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(Gravity.END);
		buttonLayout.setVisibility(View.GONE);
		buttonLayout.addView(negativeButton);
		buttonLayout.addView(positiveButton);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleView);
		root.addView(messageView);
		root.addView(contentLayout);
		root.addView(buttonLayout);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ActionSheetDialog setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Replaces the body with view.
	 */
	public ActionSheetDialog setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
		return this;
	}

	/**
	 * Replaces the body with a list of items; the listener is told the tapped position.
	 */
	public ActionSheetDialog setItems(String[] items, AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(dialog.getContext());
		listView.setAdapter(new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(listener);
		return setContentView(listView);
	}

	public ActionSheetDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
		return setButton(positiveButton, text, listener);
	}

	public ActionSheetDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
		return setButton(negativeButton, text, listener);
	}

	private ActionSheetDialog setButton(Button button, CharSequence text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Whether the back key and a tap outside close the sheet.
	 */
	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Safe to call again once dismissed, and from any thread.
	 */
	public void dismiss() {
		dialog.dismiss();
	}
}
