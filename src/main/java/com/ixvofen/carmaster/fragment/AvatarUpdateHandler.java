/*
 * Handles the server reply to saving a new avatar. It closes the shared static
 * MineFragment.loadingDialog, reloads the current user when the reply's result is true, and always
 * shows the server message. A reply that fastjson cannot parse goes to onFailure, which closes the
 * dialog and shows a generic failure toast.
 */
package com.ixvofen.carmaster.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

final class AvatarUpdateHandler extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The dialog is closed first, so it is gone even if decoding or parsing fails below.
            MineFragment.loadingDialog.dismiss();
            String content = new String(responseBody, "UTF-8");
            MessageEntity responseEntity = JSON.parseObject(content, MessageEntity.class);
            if (responseEntity.getResult()) { // 返回成功
                CarMasterApplication.loadCurrentUser();
            }
            ToastUtils.showShort(responseEntity.getMsg());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        MineFragment.loadingDialog.dismiss();
        ToastUtils.showShort("更新头像失败");
    }
}
