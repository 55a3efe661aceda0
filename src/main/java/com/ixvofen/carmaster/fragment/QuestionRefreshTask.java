/*
 * A Timer callback, run on the Timer's own thread, that hands the refresh-complete step to the
 * activity's UI thread. The step is skipped once the fragment has no activity.
 */
package com.ixvofen.carmaster.fragment;

import java.util.TimerTask;

class QuestionRefreshTask extends TimerTask {
    final QuestionTypeFragment fragment;

    QuestionRefreshTask(QuestionTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new QuestionRefreshRunnable(this));
        }

    }
}
