/*
 * Handles the upload reply for PostImageService. A reply whose result is true passes the returned
 * media id to the service's current callback. A false result toasts the server's message, and
 * network failures toast a fixed upload-failed message.
 */
package com.ixvofen.carmaster.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class UploadResponseHandler extends AsyncHttpResponseHandler {

        final PostImageService service;

        UploadResponseHandler(PostImageService service) {
            super();
            this.service = service;
        }

        @Override
        public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
            try {
                MessageEntity message = JSON
                .parseObject(new String(responseBody, "UTF-8"), MessageEntity.class);
                if (message.getResult()) {
                    // The callback is read when the reply arrives, so it is whichever one
                    // setCallback stored last.
                    service.callback.onImageUploaded(message.getMedia_id());
                } else {
                    ToastUtils.showShort(message.getMsg());
                }
            } catch (UnsupportedEncodingException e) {
                // Neither error calls the callback; a parse error fails as the upload does.
                e.printStackTrace();
            }
             catch (JSONException e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header headers[], byte responseBody[],
                Throwable error) {
            // No callback runs on failure, so this toast is the only sign of it.
            ToastUtils.showShort("上传图片失败");
        }

    }
