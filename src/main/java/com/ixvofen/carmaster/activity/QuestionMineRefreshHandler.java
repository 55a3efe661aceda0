/*
 * Handles the reply to a refresh of the user's question list. It first stops the pull-to-refresh
 * indicator and clears noMoreData. On a successful result it replaces the question list, binds it
 * to the view and the adapter together with the user's question ids from the unread data, and
 * resets the footer to its load-more state. Loading ends after any parsed or caught reply, and a
 * failed request also shows the load-failure footer.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.QuestionListJSONEntity;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 问题列表刷新响应处理
 */
class QuestionMineRefreshHandler extends AsyncHttpResponseHandler {

    final QuestionMineActivity activity;

    QuestionMineRefreshHandler(QuestionMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.refreshLayout.setRefreshComplete(); // 停止刷新
        // Clearing the flag lets the scroll listener ask for pages again after an earlier load
        // reached the end.
        activity.noMoreData = false;

        try {
            String content = new String(responseBody, "UTF-8");
            Logger.info("最近的问题：" + content);

            QuestionListJSONEntity jsonEntity = JSON.parseObject(content, QuestionListJSONEntity.class);

            // 显示未读消息提示
            UnreadHelper.showUnread(jsonEntity.getUnread());

            if (jsonEntity.getResult()) {
                // Replaces the list instead of appending to it, with an empty one when the reply
                // has no data. Later load-more pages are added to this new list.
                activity.questions = jsonEntity.getData() != null ? jsonEntity.getData() : new ArrayList<QuestionEntity>();
                // These ids come from the application's stored unread data, not from this reply.
                List<Integer> myQuestionIds = CarMasterApplication.getUnreadEntity().getMy_question();

                // 绑定问题列表到视图
                QuestionMineActivity.bindQuestions(activity, activity.questions);

                activity.adapter.setQuestions(activity.questions);
                activity.adapter.setMyQuestionIds(myQuestionIds);

                // The footer is added only when there are more than 10 questions and none is
                // attached yet. With 11 questions and no footer it is added, with 10 it is not,
                // and a later refresh with 20 does not add a second one.
                if (activity.questions != null && activity.questions.size() > 10 && activity.listView.getFooterViewsCount() < 1) {
                    activity.listView.addFooterView(activity.footerView);
                }

                activity.showFooter(0, true, activity.getString(R.string.message_footer_load_more));

            } else Logger.info("JSON 解析失败...");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after a successful, rejected or unparseable reply, since both caught exceptions
        // fall through to here.
        activity.finishLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        activity.finishLoading();
        activity.refreshLayout.setRefreshComplete();
        activity.showFooter(1, false, activity.getString(R.string.message_footer_load_failure));
    }
}
