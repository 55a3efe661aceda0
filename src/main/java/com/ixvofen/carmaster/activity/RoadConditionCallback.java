package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Handles the request for the road-condition page address. On success the activity loads the
 * returned URL; otherwise the server's message is toasted.
 */
class RoadConditionCallback extends AsyncHttpResponseHandler {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final RoadConditionActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    RoadConditionCallback(final RoadConditionActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = new String(responseBody, "UTF-8");
            MessageEntity messageEntity = JSON.parseObject(json, MessageEntity.class);
            // When result is false, the reason comes in msg and is shown as it is.
            if (messageEntity.getResult()) {
                Logger.info("Url : " + messageEntity.getUrl());
                // The URL is passed to the activity unchanged.
                activity.loadUrl(messageEntity.getUrl());
            } else {
                ToastUtils.showShort(messageEntity.getMsg());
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
        // Every HTTP or network failure gets the same fixed toast. The status code and the error
        // are not inspected.
        ToastUtils.showShort("\u83b7\u53d6\u5750\u6807\u5931\u8d25");
    }

}
