package com.ixvofen.carmaster.libs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.carmaster.util.IntentUtil;

/**
 * A spinning icon beside a message. animResId (a tween such as R.anim.loading_anim) runs on the
 * icon while the dialog shows. Back cancels it; a tap outside does not.
 */
public class LoadingDialog extends Dialog {

	private final ImageView iconView;
	private final int animResId;

	public LoadingDialog(Context context, String message, int animResId) {
		super(context);
		this.animResId = animResId;
		int padding = IntentUtil.dpToPx(16);
		iconView = new ImageView(context);
		iconView.setImageResource(android.R.drawable.ic_popup_sync);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setPadding(padding, 0, 0, 0);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(iconView);
		layout.addView(messageView);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		iconView.startAnimation(AnimationUtils.loadAnimation(getContext(), animResId));
	}
}
