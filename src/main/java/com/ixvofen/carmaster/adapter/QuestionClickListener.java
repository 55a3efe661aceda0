/*
 * Opens the question detail screen for the row that was tapped, passing that question's id as the
 * "questionId" extra. The position is fixed when the listener is created. A null question list
 * makes the click do nothing.
 */
package com.ixvofen.carmaster.adapter;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.activity.QuestionDetailActivity;

class QuestionClickListener implements View.OnClickListener{
    final QuestionListAdapter adapter;
    final int position;

    QuestionClickListener(QuestionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.questions != null) {
            Intent intent = new Intent(adapter.activity,QuestionDetailActivity.class);
            // The index is read at click time, so whatever question then sits at this position is
            // the one opened.
            intent.putExtra("questionId", adapter.questions.get(position).getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent);
        }
    }
}
