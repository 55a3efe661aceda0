/*
 * Hides the answer page header on a click while it is showing. For the first two of those hides
 * only, it shows a toast saying how to bring the header back, keeping the count in stored
 * preferences.
 */
package com.ixvofen.carmaster.activity;

import android.view.View;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.util.ToastUtils;

/**
 * 问题列表 Title 点击事件监听器
 */
class AnswerFirstClickListener implements View.OnClickListener {

    final AnswerFirstActivity activity;

    AnswerFirstClickListener(AnswerFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.headerVisible && activity.header != null) {
            activity.hideHeader();
            // The count starts at 0 when nothing is stored. Values 0 and 1 show the toast, so it
            // appears twice and the stored count stops at 2.
            int hintCount = Preferences.getInt(activity, "is_first_in_answer_page", 0); // 第一次进入提示后递增
            if (hintCount <= 1) {

                ToastUtils.showShort(activity.getString(R.string.message_click_toolbar_to_show));

                Preferences.putInt(activity, "is_first_in_answer_page", ++hintCount);
            }
        }
    }

}
