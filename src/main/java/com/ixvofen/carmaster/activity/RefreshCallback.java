package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.QuestionListJSONEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Handles the first-page (refresh) response. It replaces the question list and resets the footer
 * for paging.
 */
class RefreshCallback extends AsyncHttpResponseHandler {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final ResponseMineActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    RefreshCallback(final ResponseMineActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Cleared before parsing so that scrolling to the bottom can load pages again. This also
        // undoes a load-more that set it to true on an empty page.
        activity.noMoreData = false;
        try {
            String json = new String(responseBody, "UTF-8");
            Logger.info("\u6700\u8fd1\u7684\u95ee\u9898\uff1a" + json);
            QuestionListJSONEntity listEntity = JSON.parseObject(json, QuestionListJSONEntity.class);
            // Unread counts are shown even when result is false.
            UnreadHelper.showUnread(listEntity.getUnread());
            if (listEntity.getResult()) {
                // Replaces the list as a whole, with an empty one when the reply has no data.
                activity.questions = listEntity.getData() != null ? listEntity.getData() : new ArrayList<QuestionEntity>();
                List<Integer> ids = CarMasterApplication.getUnreadEntity().getMy_answer();
                activity.applyQuestions(activity.questions);
                activity.adapter.setQuestions(activity.questions);
                activity.adapter.setMyAnswers(ids);
                // The footer is attached only when more than 10 questions arrive, and never twice.
                // With 10 or fewer there is no footer to show.
                if (activity.questions != null && activity.questions.size() > 10) {
                    if (activity.listView.getFooterViewsCount() < 1) {
                        activity.listView.addFooterView(activity.footerView);
                    }
                }
                activity.setFooterState(0, true, activity.getString(R.string.message_footer_load_more));
            } else {
                Logger.info("JSON \u89e3\u6790\u5931\u8d25...");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These run after a caught encoding or JSON exception as well, so the pull-to-refresh
        // indicator still stops.
        activity.refreshLayout.setRefreshComplete();
        activity.refreshDone();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.refreshDone();
        activity.refreshLayout.setRefreshComplete();
        ToastUtils.showShort(activity.getString(R.string.message_refresh_failure));
        activity.setFooterState(1, false, activity.getString(R.string.message_footer_load_failure));
    }

}
