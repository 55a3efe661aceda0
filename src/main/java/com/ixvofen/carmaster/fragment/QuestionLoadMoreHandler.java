/*
 * Handles the reply to a load-more request. A true result with items appends them to
 * QuestionTypeFragment.questions and keeps paging on. A true result with a null or empty list
 * turns canLoadMore off and shows the no-more-content footer, and the adapter gets the full list
 * either way. A false result, unparsable JSON or a request failure shows the load-failure footer
 * and leaves canLoadMore as it was.
 */
package com.ixvofen.carmaster.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.QuestionListJSONEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class QuestionLoadMoreHandler extends AsyncHttpResponseHandler {
    final QuestionTypeFragment fragment;

    QuestionLoadMoreHandler(QuestionTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, "UTF-8");
            Logger.info("加载更多：" + response);
            QuestionListJSONEntity jsonEntity = JSON.parseObject(response,
                    QuestionListJSONEntity.class);
            if (jsonEntity.getResult()) {
                if (jsonEntity.getData() == null || jsonEntity.getData().size() == 0) {
                    // canLoadMore is cleared even when the fragment is detached; only the footer
                    // text, which needs getString, is skipped.
                    if (fragment.isAdded())
                        fragment.updateFooter(0, false,
                                fragment.getString(R.string.message_footer_no_more_content));
                    fragment.canLoadMore = false;
                } else {
                    // Items are appended rather than replaced: 20 loaded plus 20 returned gives
                    // 40, and the next scroll request then passes 39.
                    fragment.questions.addAll(jsonEntity.getData());
                    fragment.canLoadMore = true;
                }
                fragment.adapter.updateQuestions(fragment.questions);

            } else {
                Logger.info("JSON 解析失败...");
                onFailure(statusCode, headers, responseBody, null);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (fragment.isAdded())
            fragment.updateFooter(1, false,
                    fragment.getString(R.string.message_footer_load_failure));
    }
}
