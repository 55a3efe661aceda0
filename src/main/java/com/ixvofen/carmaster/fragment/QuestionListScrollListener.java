/*
 * Starts paging when the list comes to rest with its last row visible. If canLoadMore is set, it
 * asks the fragment for more, starting from the index of the last loaded question. Otherwise it
 * shows the no-more-content footer.
 */
package com.ixvofen.carmaster.fragment;

import android.widget.AbsListView;

import com.ixvofen.carmaster.R;

class QuestionListScrollListener implements AbsListView.OnScrollListener {
    final QuestionTypeFragment fragment;

    QuestionListScrollListener(QuestionTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // The check runs only on SCROLL_STATE_IDLE, so a fling to the bottom requests once,
            // when it stops.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 当不滚动时
                // 判断滚动到底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // 加载更多
                    if (fragment.canLoadMore) {
                        // The position passed is the last loaded index: with 20 questions it is
                        // 19.
                        fragment.loadMoreQuestions(fragment.questions.size() - 1);
                    } else {
                        fragment.updateFooter(0, false,
                                fragment.getString(R.string.message_footer_no_more_content));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
