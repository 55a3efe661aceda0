/*
 * Confirmation step before an answer in a QuestionListAdapter row is marked best: a click opens a
 * cancelable ActionSheetDialog whose title and message come from string resources. The cancel
 * listener only dismisses it; the confirm listener passes this listener's question and answer to
 * the adapter's selectBestAnswer.
 */
package com.ixvofen.carmaster.adapter;

import android.view.View;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

class AdoptAnswerListener implements View.OnClickListener {

    final QuestionListAdapter adapter;

    final QuestionEntity question;

    final AnswerEntity answer;

    AdoptAnswerListener(QuestionListAdapter adapter, QuestionEntity question,
    					AnswerEntity answer) {
        this.adapter = adapter;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public void onClick(View v) {
    	// A new dialog is built on each click, and both button listeners get it so they can
    	// dismiss it themselves.
    	final ActionSheetDialog dialog = new ActionSheetDialog(adapter.activity);
		dialog.setCancelable(true);
		dialog.setTitle(adapter.activity.getResources().getString(R.string.dialog_title_best_answer));
		dialog.setMessage(adapter.activity.getResources().getString(R.string.dialog_message_best_answer));
		dialog.setNegativeButton("取消", new CancelDialogListener(this, dialog));
		dialog.setPositiveButton("确定", new ConfirmDialogListener(this, dialog));
		dialog.show();
    }
}
