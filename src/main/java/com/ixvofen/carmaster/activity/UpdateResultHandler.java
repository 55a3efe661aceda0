/*
 * Processes the reply to a profile field update from PersonalInfoActivity. The type chooses the
 * success message: 1 for city, 2 for category, and any other type shows nothing on success. A
 * false result shows the server message, while a network failure or unparseable body shows the
 * generic request failure toast.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class UpdateResultHandler extends AsyncHttpResponseHandler {

    final PersonalInfoActivity activity;
    final int type;

    UpdateResultHandler(PersonalInfoActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        MessageEntity messageEntity;
        try {
            String response = new String(bytes, "UTF-8");
            messageEntity = JSON.parseObject(response, MessageEntity.class);

            if (messageEntity.getResult()) {
                if (type == 1) {
                    ToastUtils.showShort(activity.getString(R.string.message_update_city_success));
                } else if (type == 2) {
                    ToastUtils.showShort(activity.getString(R.string.message_update_category_success));
                }
            } else {
                ToastUtils.showShort(messageEntity.getMsg());
            }

        } catch (UnsupportedEncodingException e) {
            // An encoding error is only logged, with no toast.
            e.printStackTrace();
        } catch (JSONException e) {
            // Parse errors reuse onFailure so they show the same failure toast as a network error.
            onFailure(statusCode, headers, bytes, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        ToastUtils.showShort(activity.getString(R.string.message_request_failure));
    }

}
