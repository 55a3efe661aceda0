/*
 * Handles the reply to the first load of a question list. Both callbacks clear firstLoading. A
 * true result replaces QuestionTypeFragment.questions, caches them and shows them, while a false
 * result or unparsable JSON goes to onFailure. Unlike the refresh handler, it leaves canLoadMore
 * and the footer as they are.
 */
package com.ixvofen.carmaster.fragment;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionListJSONEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import tr.xip.errorview.ErrorView;

class QuestionListResponseHandler extends AsyncHttpResponseHandler {
    final QuestionTypeFragment fragment;
    final ErrorView errorView;

    QuestionListResponseHandler(QuestionTypeFragment fragment, ErrorView errorView) {
        this.fragment = fragment;
        this.errorView = errorView;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Cleared at the start of both callbacks, so it ends false however the request finishes.
        fragment.firstLoading = false;
        try {
            fragment.errorShown = false;
            String response = new String(responseBody, "UTF-8");
            Logger.info("content : " + response);
            QuestionListJSONEntity jsonEntity = JSON.parseObject(response,
                    QuestionListJSONEntity.class);
            if (jsonEntity.getResult()) {
                fragment.questions = jsonEntity.getData();
                fragment.saveToCache(fragment.questions);
                fragment.showQuestions(fragment.questions);

            } else {
                Logger.info("JSON 解析失败...");
                onFailure(statusCode, headers, responseBody, null);
            }
        } catch (UnsupportedEncodingException e) {
            // On the success path only an encoding error stops the refresh indicator here. A false
            // result or a JSON error stops it in onFailure, and a true result does not stop it at
            // all.
            fragment.stopRefreshDelayed();
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.firstLoading = false;
        fragment.hideLoading();
        // 如果 listview 中有数据，就保持显示；否则显示错误
        if (fragment.isAdded() && fragment.adapter.getCount() == 0) {
            // isAdded is checked first because getResources needs an attached fragment. An adapter
            // already holding, for example, 12 items keeps them on screen, and only the loading
            // view is hidden.
            fragment.showFragment(fragment.errorFragment);
            fragment.errorShown = true;
            // A null errorView still gets the error fragment, just without the code, title and
            // colours.
            if (errorView != null) {
                errorView.setError(408);
                errorView.setTitle("lol");
                errorView.setTitleColor(fragment.getResources().getColor(
                        R.color.actionbar_color));
                errorView.setSubtitleColor(fragment.getResources().getColor(
                        R.color.actionbar_color));
            }
        }
        // This runs even when the fragment is detached, unlike in the refresh handler's onFailure.
        fragment.stopRefreshDelayed();
    }
}
