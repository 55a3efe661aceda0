package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.gallery.PhotoActivity;

/**
 * Opens the question's picture full screen.
 */
class AttachmentClickListener implements View.OnClickListener {
	final QuestionDetailActivity activity;

	AttachmentClickListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PhotoActivity.class).putExtra("image_id",
				activity.detailData.getAttachment()));
	}
}
