package com.ixvofen.carmaster.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Handles the reply to posting an answer. The server's msg is toasted, and on success the new
 * answer is sent back to the detail screen.
 */
class AnswerPostCallback extends AsyncHttpResponseHandler {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final AnswerFirstActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    AnswerPostCallback(final AnswerFirstActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = new String(responseBody, "UTF-8");
            Logger.info("\u56de\u7b54\u6210\u529f\uff1a" + json);
            MessageEntity messageEntity = JSON.parseObject(json, MessageEntity.class);
            // Toasted before result is checked, so both success and failure messages appear.
            ToastUtils.showShort(messageEntity.getMsg());
            if (messageEntity.getResult()) {
                // data is a nested JSON string, so it is parsed a second time into AnswerEntity.
                AnswerEntity entity = JSON.parseObject(messageEntity.getData(), AnswerEntity.class);
                Intent intent = new Intent(activity, com.ixvofen.carmaster.activity.QuestionDetailActivity.class);
                intent.putExtra("answer_entity", entity);
                // Result code 26 is what the caller must match to read answer_entity.
                activity.setResult(AnswerFirstActivity.REQUEST_CODE, intent);
                activity.finish();
            }
            // 显示未读消息..
            UnreadHelper.showUnread(messageEntity.getUnread());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure does nothing: no toast, and the screen stays open.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        
    }

}
