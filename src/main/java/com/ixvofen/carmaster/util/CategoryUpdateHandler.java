/*
 * Handles the reply to the expert category update. The body is decoded as UTF-8, logged and parsed
 * into a MessageEntity, and a short toast shows either the localized success text or the server's
 * own message. A failed request toasts a generic failure text.
 */
package com.ixvofen.carmaster.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

final class CategoryUpdateHandler extends AsyncHttpResponseHandler {
	final Context context;

	CategoryUpdateHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String content = new String(responseBody, "UTF-8");
			Logger.info("更新 Category Content ：" + content);
			MessageEntity entity = JSON.parseObject(content, MessageEntity.class);
			if (entity.getResult()) {
				ToastUtils.showShort(context.getString(R.string.message_update_category_success));
			} else {
				ToastUtils.showShort(entity.getMsg());
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.showShort(context.getString(R.string.message_request_failure));
	}

}
