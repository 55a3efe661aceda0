package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.carmaster.log.Logger;

/**
 * Opens the detail screen for the tapped question of the user.
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final UserDetailActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    QuestionItemClickListener(final UserDetailActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Taps are ignored while questions is null.
        if (activity.questions != null) {
            Intent intent = new Intent(activity.getApplicationContext(), QuestionDetailActivity.class);
            Logger.info("question id : " + activity.questions.get(pos).getId());
            // pos indexes activity.questions directly. This matches the rows because the adapter
            // is built from that list in the same order.
            intent.putExtra("questionId", activity.questions.get(pos).getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

}
