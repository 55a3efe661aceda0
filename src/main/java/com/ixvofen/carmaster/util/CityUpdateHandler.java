/*
 * Handles the reply to the user city update by logging the UTF-8 body; nothing is shown to the
 * user.
 */
package com.ixvofen.carmaster.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

final class CityUpdateHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String content = new String(responseBody, "UTF-8");
			Logger.info("更新用户所在城市：" + content);
			// The reply is parsed but not read afterwards. Parse and charset failures are only
			// printed.
			JSON.parseObject(content, MessageEntity.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed request is ignored: no log and no toast.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

}
