/*
 * Handles the response to the second image upload. On success it appends the new media id to
 * attachmentIds after a comma and passes the joined ids and the shared dialog to submitData. A
 * false result goes through onFailure. Decoding and parse errors only dismiss the dialog, with no
 * toast.
 */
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
 * Second upload step. It relies on ImageUploadFirstHandler having set attachmentIds to the first
 * media id.
 */
class ImageUploadNextHandler extends AsyncHttpResponseHandler {
    final ImageUploadFirstHandler parent;

    ImageUploadNextHandler(ImageUploadFirstHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String content = new String(responseBody, "UTF-8");
            Logger.info("上传第 2 张图片Content : " + content);
            MessageEntity message = JSON.parseObject(content, MessageEntity.class);
            if (message.getResult()) {
                // The activity and the dialog are reached through the parent handler, so both
                // upload steps share one dialog and one id string.
                parent.activity.attachmentIds += "," + message.getMedia_id();
                parent.activity.submitData(parent.activity.attachmentIds, parent.dialog);
            } else {
                // A false result shows the failure toast and closes the dialog, the same as a
                // network failure.
                onFailure(statusCode, headers, responseBody, null);
            }
        } catch (UnsupportedEncodingException e) {
            parent.dialog.dismiss();
            e.printStackTrace();
        } catch (JSONException e) {
            parent.dialog.dismiss();
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ToastUtils.showShort("图片上传失败");
        parent.dialog.dismiss();
    }
}
