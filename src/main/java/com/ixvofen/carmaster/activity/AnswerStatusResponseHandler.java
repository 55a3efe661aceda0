package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Stores whether the server accepted the answer in answerAdopted and shows the server's message
 * either way.
 */
class AnswerStatusResponseHandler extends AsyncHttpResponseHandler {
    final ResponseDetailActivity activity;

    AnswerStatusResponseHandler(ResponseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String content = new String(responseBody, "UTF-8");
            MessageEntity message = JSON.parseObject(content, MessageEntity.class);
            if (message.getResult()) {
                this.activity.answerAdopted = true;
                // the adopt item is hidden once the answer is adopted
                this.activity.invalidateOptionsMenu();
            } else {
                this.activity.answerAdopted = false;
            }

            // On a JSON error, answerAdopted keeps its previous value and the catch below shows
            // the failed request's toast.
            ToastUtils.showShort(message.getMsg());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failed request leaves answerAdopted unchanged.
        ToastUtils.showShort("请重试");
    }
}
