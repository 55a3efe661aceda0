/*
 * Click handler for the top area of a QuestionAdapter row: it opens QuestionDetailActivity for the
 * question at the stored position and passes its id under the "questionId" extra.
 */
package com.ixvofen.carmaster.adapter;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.activity.QuestionDetailActivity;
import com.ixvofen.carmaster.log.Logger;

class QuestionAdapterClickListener implements View.OnClickListener {
	final QuestionAdapter adapter;

	/**
	 * Fixed when the row is bound, and getView creates a new listener on every bind, so it follows
	 * view recycling.
	 */
	final int position;

	QuestionAdapterClickListener(QuestionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Does nothing until the adapter has been given a question list.
		if (adapter.questions != null) {
			Intent intent = new Intent(adapter.activity,
					QuestionDetailActivity.class);
			Logger.info("question id : " + adapter.questions.get(position).getId());
			intent.putExtra("questionId", adapter.questions.get(position).getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.activity.startActivity(intent);
		}
	}
}
