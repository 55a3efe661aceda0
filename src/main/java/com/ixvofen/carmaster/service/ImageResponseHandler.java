/*
 * Handles the server reply to an image upload started by SendQuestionService and decides how the
 * send continues. If the reply's result is true, the returned media id goes into
 * service.postQuestion together with the description, category and draft id this handler was built
 * with, so the question request carries the values of its own send. A false result only toasts the
 * server message. Network failures and unparseable replies both end in onFailure, which reopens
 * TroubleInputActivity with the category and asks the user to retry.
 */
package com.ixvofen.carmaster.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.activity.TroubleInputActivity;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class ImageResponseHandler extends AsyncHttpResponseHandler {

        final SendQuestionService service;
        final String description;
        final String category;
        final int draftId;

        ImageResponseHandler(SendQuestionService service, String description, String category, int draftId) {
            super();
            this.service = service;
            this.description = description;
            this.category = category;
            this.draftId = draftId;
        }

        @Override
        public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
            try {
                // UTF-8 is a standard charset on every Java platform, so decoding with it does not
                // throw in practice.
                String content = new String(responseBody, "UTF-8");
                Logger.info("post image content : " + content);
                MessageEntity message = JSON.parseObject(content,
                        MessageEntity.class);
                if (message.getResult()) {
                    // 上传图片成功，将id作为参数发布问题
                    service.postQuestion(message.getMedia_id(), description, category, draftId);
                } else {
                    ToastUtils.showShort(message.getMsg());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
             catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be parsed is handled as a failed upload, so the user is
                // returned to the input screen.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header headers[], byte responseBody[],
                Throwable error) {
            try {
                Logger.info("post image content : "
                        + (responseBody != null ? new String(responseBody, "UTF-8") : null));
                Intent intent = new Intent(service.getApplication(), TroubleInputActivity.class);
                intent.putExtra("question_type", category);
                // The activity is started from a Service context, and Android only allows that
                // with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                ToastUtils.showShort("发送失败，请重试");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
             catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
