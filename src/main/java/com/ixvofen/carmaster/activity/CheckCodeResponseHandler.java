/*
 * Ignores both the success reply and the failure reply, so the outcome of the request has no
 * effect on the check code screen or on anything else.
 */
package com.ixvofen.carmaster.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 空实现的请求响应处理
 */
class CheckCodeResponseHandler extends AsyncHttpResponseHandler {

    final RegisterCheckCodeActivity activity;

    CheckCodeResponseHandler(RegisterCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // no op
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        // no op
    }
}
