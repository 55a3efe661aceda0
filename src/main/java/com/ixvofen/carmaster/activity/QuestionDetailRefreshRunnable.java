/*
 * Posted to the UI thread by QuestionDetailRefreshTask, it stops the detail screen's
 * pull-to-refresh indicator. The null check skips this when the screen has no refresh layout.
 */
package com.ixvofen.carmaster.activity;

class QuestionDetailRefreshRunnable implements Runnable {

    final QuestionDetailRefreshTask task;

    QuestionDetailRefreshRunnable(QuestionDetailRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 取消刷新ListView
        if (task.activity.refreshLayout != null) {
            task.activity.refreshLayout.setRefreshComplete();
        }
    }

}
