/*
 * Timer task for the question detail screen. Timer runs its tasks on a background thread, so this
 * only posts QuestionDetailRefreshRunnable to the UI thread, where the refresh indicator can be
 * touched.
 */
package com.ixvofen.carmaster.activity;

import java.util.TimerTask;

class QuestionDetailRefreshTask extends TimerTask {

    final QuestionDetailActivity activity;

    QuestionDetailRefreshTask(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new QuestionDetailRefreshRunnable(this));
    }

}
