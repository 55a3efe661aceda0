/*
 * Handles the reply to the registration request sent from the check code screen. On a successful
 * result it opens the nickname setting screen with the professor flag, and saves the returned
 * token and user id in preferences and as a new stored account. It then refreshes the user page
 * and finishes with result code 998. A rejected result shows the server message; a failed request
 * or malformed JSON shows the generic request failure message.
 */
package com.ixvofen.carmaster.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.prefs.Preferences;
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
 * 注册请求的异步响应
 */
class RegisterResponseHandler extends AsyncHttpResponseHandler {

    final RegisterCheckCodeActivity activity;

    RegisterResponseHandler(RegisterCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = new String(responseBody, "UTF-8");
            // A parse error shows the same message as a failed request.
            MessageEntity result = JSON.parseObject(json, MessageEntity.class);
            if (result.getResult()) {
                ToastUtils.showShort(result.getMsg());

                Intent intent = new Intent(activity, RegisterNicknameSettingActivity.class);
                intent.putExtra("is_professor", activity.isProfessor);
                // Started before this screen finishes, so the nickname screen follows as the next
                // step.
                activity.startActivityForResult(intent, 1);

                // The token and user id are kept in two places: preferences and the account store.
                // The nickname and avatar handlers later update only the first stored account.
                Preferences.putString(activity.getApplicationContext(), "user_token", result.getToken());
                Preferences.putString(activity.getApplicationContext(), "user_id", result.getUser_id());

                UserEntity account = new UserEntity();
                account.setId(result.getUser_id());
                account.setToken(result.getToken());
                // The phone number becomes the initial nickname, which the nickname step later
                // overwrites.
                account.setNickname("" + activity.phoneNumber);


                if (account != null) {
                    AccountDao.saveAccount(account);
                    Logger.info("UserInfo String : " + account.toString());
                    Logger.info("account != null");
                } else {
                    Logger.info("account == null");
                }

                MineFragmentRoot.showChildFragment(MineFragment.newInstance()); // 显示用户信息页面

                Logger.info("finish register");
                // Result code 998 goes back to the caller when this screen finishes.
                activity.setResult(998);//返回码
                activity.finish();
                activity.setResult(998);//返回码
            } else {
                ToastUtils.showShort(result.getMsg());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        ToastUtils.showShort(activity.getString(R.string.message_request_failure));
    }
}
