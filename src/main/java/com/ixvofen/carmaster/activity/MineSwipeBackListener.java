/*
 * Calls setRefreshComplete on the screen's refresh layout, when one exists, at every swipe-back
 * scroll state change. Edge touches and crossing the threshold do nothing.
 */
package com.ixvofen.carmaster.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class MineSwipeBackListener implements SwipeBackLayout.SwipeListener {
    final ResponseMineActivity activity;

    MineSwipeBackListener(ResponseMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.setRefreshComplete();
        }

    }

    @Override
    public void onScrollOverThreshold() {
    }
}
