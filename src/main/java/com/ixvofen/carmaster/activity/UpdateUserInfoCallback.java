package com.ixvofen.carmaster.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.LoadingDialog;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Completes a profile update. On success the local account is saved and message is returned to the
 * caller.
 */
class UpdateUserInfoCallback extends AsyncHttpResponseHandler {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final UpdateUserInfoActivity activity;
    /**
     * Dismissed first on both success and failure, so it never stays on screen after a response.
     */
    final LoadingDialog progressDialog;
    final UserEntity user;
    final String message;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    UpdateUserInfoCallback(final UpdateUserInfoActivity activity, final LoadingDialog progressDialog, final UserEntity user, final String message) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        // user holds the edited values. They are written locally only after the server accepts
        // them.
        this.user = user;
        this.message = message;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        progressDialog.dismiss();

        try {
            // 将响应内容当做 JSON 字符串解析...
            String json = new String(responseBody, "UTF-8");
            Logger.info("\u66f4\u65b0\u8d44\u6599\uff1a" + json);
            MessageEntity messageEntity = JSON.parseObject(json, MessageEntity.class);
            // 如果返回 true
            if (messageEntity.getResult()) {
                // 先将账户信息写入磁盘
                AccountDao.saveAccount(user);
                // 重新写入单例模式
                CarMasterApplication.loadCurrentUser();

                // 保存属性...
                Intent intent = new Intent();
                // The caller gets message under the key "message".
                intent.putExtra("message", message);
                // RESULT_CANCELED is sent even on success, so the caller has to check the extra
                // rather than RESULT_OK.
                activity.setResult(Activity.RESULT_CANCELED, intent);

                // 返回当前活动
                CarMasterApplication.finishWithTransition(activity);
            }// end-if
            // The server's message is shown on success and on failure, after finish has been
            // requested.
            ToastUtils.showShort(messageEntity.getMsg());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failure only closes the dialog. No message is shown and the screen stays open.
        progressDialog.dismiss();
    }

}
