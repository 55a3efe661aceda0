/*
 * Handles the reply to the username check run by the register username checker. A false result
 * means the name is taken, so it shows a toast and sets an error on the nickname field of the
 * checker's activity. A true result, a malformed reply or a failed request leaves the field
 * untouched.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 用户名是否存在的请求处理
 */
class UsernameCheckHandler extends AsyncHttpResponseHandler {

    final RegisterUsernameChecker owner;

    UsernameCheckHandler(RegisterUsernameChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = new String(responseBody, "UTF-8");
            Logger.info("返回结果：" + json);
            MessageEntity entity = JSON.parseObject(json, MessageEntity.class);
            if (!entity.getResult()) { // 用户名存在
                ToastUtils.showShort(owner.activity.getString(R.string.message_register_username_exists));
                // This handler never clears the error, so it stays on the field even when a later
                // check returns true.
                owner.activity.nicknameEdit.setError("用户名已存在");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        // no op
    }
}
