/*
 * Swipe-back listener for the question detail screen. Any change in the swipe scroll state ends
 * the pull-to-refresh indicator, while edge touches and crossing the threshold are ignored.
 */
package com.ixvofen.carmaster.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class QuestionDetailSwipeListener implements SwipeBackLayout.SwipeListener {

    final QuestionDetailActivity activity;

    QuestionDetailSwipeListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
        if (activity.refreshLayout != null) {
            activity.refreshLayout.setRefreshComplete();
        }
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
    }

    @Override
    public void onScrollOverThreshold() {

    }
}
