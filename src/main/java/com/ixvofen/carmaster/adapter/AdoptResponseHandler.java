/*
 * Handles the server reply to a best-answer request made for a QuestionListAdapter row. The body
 * is decoded as UTF-8 and parsed by fastjson into a MessageEntity. When its result is true, the
 * question's best_answer is set to this answer's id and the adapter redraws; the server's message
 * is toasted either way. A parse error goes to onFailure, which toasts a retry prompt.
 */
package com.ixvofen.carmaster.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class AdoptResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final QuestionListAdapter adapter;

    final QuestionEntity question;

    final AnswerEntity answer;

    AdoptResponseHandler(QuestionListAdapter adapter, QuestionEntity question,
        AnswerEntity answer) {
        this.adapter = adapter;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
        byte[] responseBody) {
        try {
            String response = new String(responseBody, "UTF-8");
            MessageEntity message = JSON.parseObject(response,
                MessageEntity.class);

            if (message.getResult()) {
                question.setBest_answer(answer.getId());
                adapter.notifyDataSetChanged();
            }

            ToastUtils.showShort(message.getMsg());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
			e.printStackTrace();
			// Reusing onFailure gives a body that cannot be parsed the same retry toast as a
			// failed request.
			onFailure(statusCode, headers, responseBody, e);
		}
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
        byte[] responseBody, Throwable error) {
        ToastUtils.showShort("请重试");
    }
}
