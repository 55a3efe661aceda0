/*
 * Starts a load-more request when the list comes to rest with its last row visible. Once a
 * load-more reply has set noMoreData, it shows the no-more footer instead.
 */
package com.ixvofen.carmaster.activity;

import android.widget.AbsListView;

import com.ixvofen.carmaster.R;

/**
 * 问题列表滚动事件监听器
 */
class QuestionMineScrollListener implements AbsListView.OnScrollListener {

    final QuestionMineActivity activity;

    QuestionMineScrollListener(QuestionMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                // The count includes header and footer views, so this checks that the very last
                // row, the footer if one is attached, is on screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 到底部了，加载更多
                    if (!activity.noMoreData) {
                        // Passes the index of the last loaded question: 19 when 20 are loaded, and
                        // -1 for an empty list.
                        activity.loadMore(activity.questions.size() - 1);
                    } else {
                        activity.showFooter(0, false, activity.getString(R.string.message_footer_no_more_content));
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
