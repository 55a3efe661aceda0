/*
 * Handles the reply to a load-more request on the user's question list. A page with items is
 * appended to the activity's questions list. An empty or missing page shows the no-more footer and
 * sets noMoreData, which the scroll listener reads before asking for more. A rejected result, a
 * null parse result or bad JSON shows the load-failure footer through onFailure.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionListJSONEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 问题列表加载更多响应处理
 */
class QuestionMineLoadMoreHandler extends AsyncHttpResponseHandler {

    final QuestionMineActivity activity;

    QuestionMineLoadMoreHandler(QuestionMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = new String(responseBody, "UTF-8");

            Logger.info("加载更多：" + json);

            QuestionListJSONEntity jsonEntity = JSON.parseObject(json, QuestionListJSONEntity.class);
            if (jsonEntity != null && jsonEntity.getResult()) {
                if (jsonEntity.getData() != null && jsonEntity.getData().size() != 0) {
                    // Appends to activity.questions, the list the refresh handler last passed to
                    // the adapter, and the notify below redraws it.
                    activity.questions.addAll(jsonEntity.getData());
                } else {
                    // This is the same footer call the scroll listener makes once noMoreData is
                    // set.
                    activity.showFooter(0, false, activity.getString(R.string.message_footer_no_more_content));
                    activity.noMoreData = true;
                }
                activity.adapter.notifyDataSetChanged();

            } else {
                Logger.info("JSON 解析失败...");
                // Passes a null throwable, which onFailure does not read; it only updates the
                // footer.
                onFailure(statusCode, headers, responseBody, null);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        activity.showFooter(1, false, activity.getString(R.string.message_footer_load_failure));
    }
}
