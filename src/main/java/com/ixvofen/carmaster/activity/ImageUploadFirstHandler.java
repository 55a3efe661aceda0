/*
 * Handles the response to the first of two chained image uploads. When the server reports success,
 * it saves the returned media id in attachmentIds and then posts the ID card image file as "blob"
 * with an ImageUploadNextHandler, which adds the second id and submits. A false result or a JSON
 * error dismisses the dialog and shows an upload failure toast.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class ImageUploadFirstHandler extends AsyncHttpResponseHandler {
    final RegisterRealName activity;
    final com.loopj.android.http.AsyncHttpClient httpClient;
    final ActionSheetDialog dialog;

    ImageUploadFirstHandler(RegisterRealName activity, com.loopj.android.http.AsyncHttpClient httpClient, ActionSheetDialog dialog) {
        this.activity = activity;
        this.httpClient = httpClient;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String content = new String(responseBody, "UTF-8");
            Logger.info("上传第 1 张图片Content : " + content);
            MessageEntity message = JSON.parseObject(content, MessageEntity.class);
            if (message.getResult()) {
                // attachmentIds holds only the first id here. The next handler appends ",<id>",
                // so ids 12 and 34 give "12,34".
                this.activity.attachmentIds = message.getMedia_id();
                RequestParams params = new RequestParams();
                File imageFile = new File(this.activity.idCardPath.replace("file://", ""));

                try {
                    params.put("blob", imageFile);
                } catch (FileNotFoundException e) {
                    // A missing file only prints the trace, and the request below is still posted.
                    e.printStackTrace();
                }

                // The second upload reuses the same client and reaches the dialog through this
                // handler, which is passed as the parent.
                this.httpClient.post("https://api.autoqa.example/media/upload_image", params, new ImageUploadNextHandler(this));
            } else {
                // A false result is treated like a network failure and is passed a null error.
                onFailure(statusCode, headers, responseBody, null);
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
        this.dialog.dismiss();
        ToastUtils.showShort("图片上传失败");
    }
}
