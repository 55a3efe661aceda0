/*
 * Fills QuestionTypeFragment from a refresh reply. A true result also resets paging, so
 * QuestionListScrollListener may request further pages. A false result or unparsable JSON goes to
 * onFailure, which swaps in the error fragment. Every onSuccess path ends by calling
 * stopRefreshDelayed.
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

/**
 * Handles the pull-to-refresh reply. On success it replaces the in-memory question list, the
 * cache and the shown list.
 */
class QuestionListRefreshHandler extends AsyncHttpResponseHandler {
    final QuestionTypeFragment fragment;
    final ErrorView errorView;

    QuestionListRefreshHandler(QuestionTypeFragment fragment, ErrorView errorView) {
        this.fragment = fragment;
        this.errorView = errorView;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // errorShown is cleared before parsing and is set again by onFailure if this reply
            // turns out bad.
            fragment.errorShown = false;
            String response = new String(responseBody, "UTF-8");
            Logger.info("content : " + response);
            QuestionListJSONEntity refreshEntity = JSON.parseObject(response,
                    QuestionListJSONEntity.class);
            if (refreshEntity.getResult()) {
                fragment.questions = refreshEntity.getData();
                fragment.saveToCache(fragment.questions);
                fragment.showQuestions(fragment.questions);
                // A refresh starts again from the first page, so paging is enabled again.
                fragment.canLoadMore = true;
                // getString needs an attached fragment, so the footer reset is skipped once the
                // fragment is detached, while canLoadMore is still set.
                if (fragment.isAdded())
                    fragment.updateFooter(0, true, fragment.getString(R.string.message_footer_load_more));
            } else {
                Logger.info("JSON 解析失败...");
                onFailure(statusCode, headers, responseBody, null);
            }
        } catch (UnsupportedEncodingException e) {
            fragment.stopRefreshDelayed();
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseBody, e);
        }
        // Runs after every branch, including both catch blocks, so a success callback always stops
        // the refresh indicator.
        fragment.stopRefreshDelayed();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.hideLoading();
        // A detached fragment stops here after hiding the loading view; when this was called from
        // onSuccess, its final stopRefreshDelayed still runs.
        if (!fragment.isAdded())
            return;
        // Unlike the first-load handler, a failed refresh shows the error fragment even when the
        // list already holds items.
        fragment.showFragment(fragment.errorFragment);
        fragment.errorShown = true;
        // With a null errorView only the fragment swap happens.
        if (errorView != null) {
            errorView.setError(408);
            errorView.setTitle("lol");
            errorView.setTitleColor(fragment.getResources().getColor(R.color.actionbar_color));
            errorView.setSubtitleColor(fragment.getResources().getColor(
                    R.color.actionbar_color));
        }
        fragment.stopRefreshDelayed();
    }
}
