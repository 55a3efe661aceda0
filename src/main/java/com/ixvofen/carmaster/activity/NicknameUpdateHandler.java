/*
 * Handles the server reply to a nickname update. On success it stores the nickname on the first
 * saved account, reloads the current user, marks the nickname step done and refreshes the user
 * page. It then decides whether the screen can close. With no avatar image chosen it closes at
 * once; with one chosen it waits until the avatar handler has also succeeded. Professor sign-ups
 * go on to the professor registration screen instead of returning a result.
 */
package com.ixvofen.carmaster.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.fragment.MineFragment;
import com.ixvofen.carmaster.fragment.MineFragmentRoot;
import com.ixvofen.carmaster.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class NicknameUpdateHandler extends AsyncHttpResponseHandler {

    final RegisterNicknameSettingActivity activity;

    final String nickname;

    NicknameUpdateHandler(RegisterNicknameSettingActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The body is decoded as UTF-8 and logged before parsing, so rejected replies can be
            // read in the log.
            String content = new String(responseBody, "UTF-8");
            Logger.info("nickname content : " + content);

            MessageEntity entity = JSON.parseObject(content, MessageEntity.class);
            if (entity.getResult()) {
                // Expects at least one stored account and treats the first as the signed-in user.
                UserEntity account = AccountDao.listAccounts().get(0);
                account.setNickname(nickname);
                AccountDao.saveAccount(account);
                CarMasterApplication.loadCurrentUser();
                // AvatarUpdateHandler closes the screen only once this is set.
                activity.isNickNameUpdateSuccess = true;

                MineFragmentRoot.showChildFragment(MineFragment.newInstance()); // 显示用户信息页面

                // There are three cases. If an image was chosen and its upload already succeeded,
                // the screen closes now. If no image was chosen, it also closes now. If an image
                // was chosen but its upload has not yet succeeded, nothing happens here and the
                // avatar handler closes the screen later.
                if (!TextUtils.isEmpty(activity.imagePath) && activity.isAvatarUpdateSuccess) {
                    if (!activity.isProfessor) {
                        // This is the same result code the avatar handler sets, so the caller sees
                        // one value whichever handler closes the screen.
                        activity.setResult(0x999);
                        activity.finish();
                    } else {

                        // Professor sign-ups continue to the professor registration screen, and
                        // this screen is closed with the transition finish rather than a plain
                        // finish.
                        Intent intent = new Intent(activity.getApplicationContext(), RegisterProfessorActivity.class);
                        activity.startActivity(intent);

                        CarMasterApplication.finishWithTransition(activity);
                    }
                } else if (TextUtils.isEmpty(activity.imagePath)) {
                    if (!activity.isProfessor) {
                        Logger.info("setResult");
                        activity.setResult(0x999);
                        activity.finish();
                    } else {

                        Intent intent = new Intent(activity.getApplicationContext(), RegisterProfessorActivity.class);
                        activity.startActivity(intent);

                        CarMasterApplication.finishWithTransition(activity);
                    }
                }
            }
            ToastUtils.showShort(entity.getMsg());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Malformed JSON shows the same message as a failed request.
            ToastUtils.showShort("提交失败，请重试");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        // The body may be null on failure, so it is only logged when present.
        if (responseBody != null) {
            try {
                Logger.info("nickname onfailure content : " + new String(responseBody, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showShort("提交失败，请重试");
    }
}
