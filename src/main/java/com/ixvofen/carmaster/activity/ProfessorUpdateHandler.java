/*
 * Handles the reply to the professor information update. A successful result moves on to the
 * real-name registration screen and finishes this one with a transition. A rejected result or a
 * failed request shows the same retry message.
 */
package com.ixvofen.carmaster.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 教授信息更新处理
 */
class ProfessorUpdateHandler extends AsyncHttpResponseHandler {

    final RegisterProfessorActivity activity;

    ProfessorUpdateHandler(RegisterProfessorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Decoding and parse errors are only printed, so a malformed reply leaves the screen
            // unchanged and shows no message.
            String json = new String(responseBody, "UTF-8");
            MessageEntity entity = JSON.parseObject(json, MessageEntity.class);
            if (entity.getResult()) {
                Intent intent = new Intent(activity.getApplicationContext(), RegisterRealName.class);
                activity.startActivity(intent);

                // Finishing after starting the next screen removes this form from the back stack.
                CarMasterApplication.finishWithTransition(activity);
            } else {
                ToastUtils.showShort("更新失败，请重试");
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        ToastUtils.showShort("更新失败，请重试");
    }
}
