/*
 * Handles the reply to an update of the real-name data. A true result finishes the screen with its
 * transition. A false result or a failed request shows the same fixed failure toast and leaves the
 * screen open. No dialog is involved, and a body that fails to parse only prints the trace.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class RegisterUpdateResponseHandler extends AsyncHttpResponseHandler {
    final RegisterRealName activity;

    RegisterUpdateResponseHandler(RegisterRealName activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String content = new String(responseBody, "UTF-8");
            Logger.info("content : " + content);
            MessageEntity message = JSON.parseObject(content, MessageEntity.class);
            if (message.getResult()) {
                CarMasterApplication.finishWithTransition(this.activity);
            } else {
                // The server's own message is not shown here, unlike in the submit handler, so
                // every refusal gets the same fixed text.
                ToastUtils.showShort("更新失败，请重试");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ToastUtils.showShort("更新失败，请重试");
    }
}
