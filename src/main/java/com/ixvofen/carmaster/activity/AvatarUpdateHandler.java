/*
 * Handles the server reply to an avatar upload. On a successful result it stores the new avatar on
 * the first saved account, reloads the current user, refreshes the user page and marks the avatar
 * step done. It closes the screen only if the nickname update has already succeeded, and for
 * professor sign-ups it opens the professor registration screen first. The nickname handler checks
 * the same two flags, so the screen closes on whichever of the two successful replies arrives
 * second.
 */
package com.ixvofen.carmaster.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.fragment.MineFragment;
import com.ixvofen.carmaster.fragment.MineFragmentRoot;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 上传头像请求的异步响应
 */
class AvatarUpdateHandler extends AsyncHttpResponseHandler {

    final RegisterNicknameSettingActivity activity;

    final String avatar;

    AvatarUpdateHandler(RegisterNicknameSettingActivity activity, String avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Malformed JSON goes to the JSONException branch, which shows the same message as a
            // failed request.
            MessageEntity entity = JSON.parseObject(new String(responseBody, "UTF-8"), MessageEntity.class);
            if (entity.getResult()) {
                // Expects at least one stored account and treats the first as the signed-in user.
                UserEntity account = AccountDao.listAccounts().get(0);
                account.setAvatar(avatar);
                AccountDao.saveAccount(account);
                CarMasterApplication.loadCurrentUser();

                MineFragmentRoot.showChildFragment(MineFragment.newInstance()); // 显示用户信息页面

                // The result code is set before the nickname flag is checked, so it is already in
                // place if the screen finishes later.
                activity.setResult(0x999);
                activity.isAvatarUpdateSuccess = true;

                if (activity.isNickNameUpdateSuccess) {

                    if (!activity.isProfessor) {
                        activity.finish();
                    } else {

                        Intent intent = new Intent(activity.getApplicationContext(), RegisterProfessorActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
            // The server message is shown for both successful and rejected results.
            ToastUtils.showShort(entity.getMsg());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        ToastUtils.showShort("提交失败，请重试");
    }
}
