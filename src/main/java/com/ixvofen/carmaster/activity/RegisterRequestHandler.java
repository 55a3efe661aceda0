/*
 * Handles the reply to the request that starts phone registration. On a successful result it opens
 * the check code screen with the professor flag and the phone number, then finishes this screen. A
 * rejected result shows the username-exists message, and a failed request shows the generic
 * request failure message.
 */
package com.ixvofen.carmaster.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 请求发送手机验证码，根据响应是验证码还是用户名已存在显示不同的提示
 */
class RegisterRequestHandler extends AsyncHttpResponseHandler {

    final RegisterActivity activity;

    final String phoneNumber;

    RegisterRequestHandler(RegisterActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = new String(responseBody, "UTF-8");
            MessageEntity entity = JSON.parseObject(json, MessageEntity.class);
            if (entity.getResult()) {

                Intent intent = new Intent(activity, RegisterCheckCodeActivity.class);
                // The check code screen passes the same is_professor key on to the nickname
                // screen, carrying the flag through each step.
                intent.putExtra("is_professor", activity.isProfessor);
                intent.putExtra("phoneNumber", phoneNumber);
                activity.startActivityForResult(intent, 1);
                // This screen finishes right after the call, so it is gone before any result could
                // come back to it.
                activity.finish();

            } else {
                ToastUtils.showShort(activity.getString(R.string.message_register_username_exists));
            }
        } catch (UnsupportedEncodingException e) {
            // Decoding and parse errors are only printed, so a malformed reply shows no message at
            // all.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        ToastUtils.showShort(activity.getString(R.string.message_request_failure));
    }
}
