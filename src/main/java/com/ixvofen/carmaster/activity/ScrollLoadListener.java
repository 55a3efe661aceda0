package com.ixvofen.carmaster.activity;

import android.widget.AbsListView;

/**
 * Loads the next page when scrolling stops with the last row visible.
 */
class ScrollLoadListener implements AbsListView.OnScrollListener {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final ResponseMineActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    ScrollLoadListener(final ResponseMineActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Only the idle state is handled. noMoreData also has to be false, so no page is
        // requested after an empty one.
        switch (scrollState) {
            // 当不滚动时
            case SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && (!activity.noMoreData)) {
                    // The offset passed is the index of the last loaded question, for example 19
                    // after 20 questions.
                    activity.loadNextPage(activity.questions.size() - 1);
                }
                break;
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Do Nothing.
    }

}
