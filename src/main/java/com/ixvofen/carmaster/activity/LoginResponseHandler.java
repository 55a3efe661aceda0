/*
 * Processes the login reply for LoginActivity. A true result stores the token and user id in
 * preferences, binds the token as the push alias, closes the login screen with result 17 and
 * rebuilds the Mine tab. A false result only shows the server message. Whatever the result, the
 * unread counts are shown and any returned user info is saved as the stored account. A missing
 * city is filled from the saved city preference and sent to the server. Parse errors, including a
 * body that parses to null, show a JSON error toast.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.fragment.HomePageFragment;
import com.ixvofen.carmaster.fragment.MineFragment;
import com.ixvofen.carmaster.fragment.MineFragmentRoot;
import com.ixvofen.carmaster.libs.view.LoadingDialog;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.ixvofen.carmaster.util.UserApi;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class LoginResponseHandler extends AsyncHttpResponseHandler {

    final LoginActivity loginActivity;
    final LoadingDialog progressDialog;

    LoginResponseHandler(LoginActivity loginActivity, LoadingDialog progressDialog) {
        this.loginActivity = loginActivity;
        this.progressDialog = progressDialog;
    }

    /**
     * Both this override and onProgress only call the parent and change no behaviour.
     */
    @Override
    public void onPreProcessResponse(ResponseHandlerInterface request, HttpResponse response) {
        super.onPreProcessResponse(request, response);
    }

    @Override
    public void onProgress(int done, int total) {
        super.onProgress(done, total);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // The progress dialog closes before parsing, so it goes away even when the body cannot be
        // read.
        progressDialog.dismiss();
        String response;
        try {
            response = new String(bytes, "UTF-8");
            // 响应中包含token，不记录内容
            Logger.info("登录：" + response.length());
            MessageEntity messageEntity = JSON.parseObject(response, MessageEntity.class);
            if (messageEntity.getResult()) {
                // The token and user id are saved under fixed preference keys before the login
                // screen finishes.
                Preferences.putString(loginActivity.getApplicationContext(), "user_token", messageEntity.getToken());
                Preferences.putString(loginActivity.getApplicationContext(), "user_id", messageEntity.getUser_id());
                String alias = messageEntity.getToken();
                if (alias != null && alias.length() > 0) {
                    // 使用token作为推送别名
                    PushManager.getInstance().bindAlias(loginActivity, alias);
                }
                ToastUtils.showShort(messageEntity.getMsg());
                loginActivity.setResult(17);
                CarMasterApplication.finishWithTransition(loginActivity);
                MineFragmentRoot.showChildFragment(MineFragment.newInstance());
            } else {
                ToastUtils.showShort(messageEntity.getMsg());
            }
            // 显示红点
            UnreadHelper.showUnread(messageEntity.getUnread());

            // User info is saved even when the result is false, as long as the reply carries it.
            UserEntity userEntity = messageEntity.getInfo();
            if (userEntity != null) {
                if (userEntity.getCity() == null || userEntity.getCity().equals("")) {
                    // With no saved preference the defaults are used: city code 010 here, and a
                    // fixed placeholder for the city name below.
                    String cityCode = Preferences.getString(loginActivity.getApplicationContext(), "city_code", "010");
                    userEntity.setCity(cityCode);
                    // The fallback city is also sent to the server and shown on the home page, so
                    // the account, server and screen agree.
                    UserApi.updateCity(cityCode);
                    String cityName = Preferences.getString(loginActivity.getApplicationContext(), "city_name", "未知");
                    HomePageFragment.setCityText(cityName);
                }
                // The account is saved after the city fallback, so the stored account carries the
                // filled-in city. The token goes in too: logout unbinds the push alias with it.
                userEntity.setToken(messageEntity.getToken());
                AccountDao.saveAccount(userEntity);

                Logger.info("UserInfo String : " + userEntity.toString());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException | NullPointerException e) {
            ToastUtils.showShort(loginActivity.getString(R.string.message_json_error));
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // A network failure only closes the dialog; the login screen stays open with no message.
        progressDialog.dismiss();
    }

}
