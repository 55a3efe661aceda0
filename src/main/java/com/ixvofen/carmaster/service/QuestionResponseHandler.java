/*
 * Handles the reply to the question/add request and ends the send either on the user's question
 * list or back on the input screen. A true result deletes the originating draft when there is one
 * and opens QuestionMineActivity. The server's message is toasted for true and false results
 * alike. Network failures and unparseable replies both go to onFailure, which reopens
 * TroubleInputActivity with the category passed as question_type.
 */
package com.ixvofen.carmaster.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.activity.QuestionMineActivity;
import com.ixvofen.carmaster.activity.TroubleInputActivity;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.database.DraftDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Handles the question/add reply. It keeps the draftId and category of its own send.
 */
class QuestionResponseHandler extends AsyncHttpResponseHandler {

        final SendQuestionService service;
        final String category;
        final int draftId;

        QuestionResponseHandler(SendQuestionService service, String category, int draftId) {
            super();
            this.service = service;
            this.category = category;
            this.draftId = draftId;
        }

        @Override
        public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
            try {
                String content = new String(responseBody, "UTF-8");
                Logger.info("问问题 content : " + content);
                MessageEntity message = JSON.parseObject(content,
                        MessageEntity.class);
                if (message.getResult()) {
                    Logger.info("draft_id : " + draftId);
                    // A draft id of 0 means the send did not come from a saved draft, which
                    // matches the default SendQuestionService reads; any other id is passed as
                    // text, e.g. 12 becomes "12".
                    if (draftId != 0) {
                        // 删除草稿
                        DraftDao.getInstance().deleteDraftById("" + draftId);
                    }

                    // 发布成功后进入我的问题界面
                    Intent intent = new Intent(CarMasterApplication.getAppContext(),
                            QuestionMineActivity.class);
                    // Needed because the activity is launched from a Service rather than an
                    // Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(intent);
                }

                ToastUtils.showShort(message.getMsg());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
                // Parse errors are reported as a failed send, so the user can retry from the input
                // screen.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header headers[], byte responseBody[],
                Throwable error) {
            Intent intent = new Intent(service.getApplication(), TroubleInputActivity.class);
            intent.putExtra("question_type", category);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
            ToastUtils.showShort("发送失败，请重试");
        }

    }
