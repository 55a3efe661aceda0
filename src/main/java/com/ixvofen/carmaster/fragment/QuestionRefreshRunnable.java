/*
 * Ends the pull-to-refresh animation, doing nothing if the fragment's refreshLayout is not set; it
 * is posted to the UI thread by QuestionRefreshTask.
 */
package com.ixvofen.carmaster.fragment;

class QuestionRefreshRunnable implements Runnable {
    final QuestionRefreshTask task;

    QuestionRefreshRunnable(QuestionRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.refreshLayout != null)
            task.fragment.refreshLayout.setRefreshComplete();
    }
}
