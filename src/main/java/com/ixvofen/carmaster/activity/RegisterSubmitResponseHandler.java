/*
 * Handles the server reply to the real-name registration submit. A true result finishes the
 * registration screen with its transition. A false one shows the server's message and keeps the
 * screen open. The dialog is closed in both cases. A network failure or an unparsable body closes
 * the dialog and shows a fixed failure toast.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class RegisterSubmitResponseHandler extends AsyncHttpResponseHandler {
    final RegisterRealName activity;
    final ActionSheetDialog dialog;

    RegisterSubmitResponseHandler(RegisterRealName activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String content = new String(responseBody, "UTF-8");
            MessageEntity message = JSON.parseObject(content, MessageEntity.class);
            if (message.getResult()) {
                // Finishing starts before the dismiss call below, so the dialog is dismissed while
                // the activity is already finishing.
                CarMasterApplication.finishWithTransition(this.activity);
            } else {
                ToastUtils.showShort(message.getMsg());
            }

            // Reached only after parsing succeeds. On a JSON error the catch below closes the
            // dialog as a failed request does.
            this.dialog.dismiss();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Sending the JSON error through onFailure gives it the same dialog dismissal and
            // toast as a failed request.
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.dialog.dismiss();
        ToastUtils.showShort("更新失败，请重试");
    }
}
