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
 * Handles the response for the next page of questions. It appends to the activity's list instead
 * of replacing it.
 */
class LoadMoreCallback extends AsyncHttpResponseHandler {
    /*=========================================================================+
    |         V A R I A B L E S          V A R I A B L E S                    |
    +========================================================================*/
    final ResponseMineActivity activity;

    /*=========================================================================+
    |         C O N S T R U C T O R          C O N S T R U C T O R            |
    +========================================================================*/
    LoadMoreCallback(final ResponseMineActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |         M E T H O D S          M E T H O D S                            |
    +========================================================================*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = new String(responseBody, "UTF-8");
            Logger.info("\u52a0\u8f7d\u66f4\u591a\uff1a" + json);
            QuestionListJSONEntity listEntity = JSON.parseObject(json, QuestionListJSONEntity.class);
            if (listEntity != null && listEntity.getResult()) {
                // A null or empty page means the server has nothing more, so the footer switches
                // to the no-more-content text.
                if (listEntity.getData() != null && listEntity.getData().size() != 0) {
                    activity.questions.addAll(listEntity.getData());
                } else {
                    // 无数据..
                    activity.setFooterState(0, false, activity.getString(R.string.message_footer_no_more_content));
                    // Setting noMoreData to true stops ScrollLoadListener from asking for further
                    // pages, because it only loads while noMoreData is false.
                    activity.noMoreData = true;
                }
                // Runs after an append and after a footer change, so the list redraws in both
                // cases.
                activity.adapter.notifyDataSetChanged();
            } else {
                Logger.info("JSON \u89e3\u6790\u5931\u8d25...");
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
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Shows footer state 1 with the failure text. noMoreData is not touched here.
        activity.setFooterState(1, false, activity.getString(R.string.message_footer_load_failure));
    }

}
