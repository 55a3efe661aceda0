/*
 * Confirmation step behind the accept button on QuestionAdapter rows: each click builds a new
 * cancelable ActionSheetDialog with its title and message from string resources.
 * CancelAdoptListener only closes it; ConfirmAdoptListener passes this listener's question and
 * answer to QuestionAdapter.selectBestAnswer, which posts them to the server.
 */
package com.ixvofen.carmaster.adapter;

import android.view.View;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class AdoptClickListener implements View.OnClickListener {

	final QuestionAdapter adapter;

	final QuestionEntity question;

	final AnswerEntity answer;

	AdoptClickListener(QuestionAdapter adapter, QuestionEntity question,
			AnswerEntity answer) {
		this.adapter = adapter;
		this.question = question;
		this.answer = answer;
	}

	@Override
	public void onClick(View v) {
		// The adapter's activity supplies the dialog's context and its strings.
		final ActionSheetDialog dialog = new ActionSheetDialog(adapter.activity);
		dialog.setCancelable(true);
		dialog.setTitle(adapter.activity.getResources().getString(R.string.dialog_title_best_answer));
		dialog.setMessage(adapter.activity.getResources().getString(R.string.dialog_message_best_answer));
		dialog.setNegativeButton("取消", new CancelAdoptListener(this, dialog));
		dialog.setPositiveButton("确定", new ConfirmAdoptListener(this, dialog));
		dialog.show();
	}
}
