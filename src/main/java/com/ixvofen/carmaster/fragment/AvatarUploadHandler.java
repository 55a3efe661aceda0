/*
 * Handles the reply to uploading a local avatar image. On a true result the returned media_id is
 * sent on through MineFragment.updateAvatarOnServer, stored on the current user and saved, and the
 * loading dialog is left open here. On a false result, unparsable JSON or a request failure, the
 * dialog is closed and the local file is kept.
 */
package com.ixvofen.carmaster.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

final class AvatarUploadHandler extends AsyncHttpResponseHandler {
    /**
     * The local image that was uploaded; it is deleted only after the new avatar id has been saved
     * with the account.
     */
    final File avatarFile;

    AvatarUploadHandler(File avatarFile) {
        this.avatarFile = avatarFile;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, "UTF-8");
            Logger.info("post image content : " + response);
            MessageEntity responseEntity = JSON.parseObject(response, MessageEntity.class);
            if (responseEntity.getResult()) { // 返回成功
                // The media_id from the server becomes the avatar. It is saved on the server, set on
                // the current user and persisted, and only then is the local file removed.
                MineFragment.updateAvatarOnServer(responseEntity.getMedia_id());
                UserEntity account = CarMasterApplication.getCurrentUser();
                account.setAvatar(responseEntity.getMedia_id());
                AccountDao.saveAccount(account);
                avatarFile.delete();

            } else { // 返回错误
                // A false result leaves the file in place and shows the server's message.
                MineFragment.loadingDialog.dismiss();
                ToastUtils.showShort(responseEntity.getMsg());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable JSON goes to onFailure so the dialog is closed; an encoding error only
            // prints its stack trace and leaves the dialog open.
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    /**
     * Closes the dialog without showing any message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        MineFragment.loadingDialog.dismiss();
    }
}
