/*
 * Handles the server's reply to a third-party login. On a true result it stores the token and user
 * id in preferences and binds the token as the push alias. It then fills a missing city from the
 * saved city code, saves the account and switches to the 我的 tab and the logged-in fragment. The
 * progress dialog is closed whether the reply arrives or the request fails, and a false result
 * only closes it, with no message.
 */
package com.ixvofen.carmaster.fragment;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.activity.MainActivity;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.util.CityLookup;
import com.ixvofen.carmaster.util.ToastUtils;
import com.ixvofen.carmaster.util.UserApi;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class ThirdPartyLoginResponseHandler extends AsyncHttpResponseHandler {
    final MineUnloginFragment fragment;
    final ProgressDialog dialog;

    ThirdPartyLoginResponseHandler(MineUnloginFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The dialog is dismissed before decoding, so a false result or an encoding error
            // still leaves no dialog on screen.
            dialog.dismiss();
            String content = new String(responseBody, "UTF-8");
            MessageEntity entity = JSON.parseObject(content, MessageEntity.class);
            if (entity.getResult()) {
                Preferences.putString(CarMasterApplication.getAppContext(), "user_token",
                        entity.getToken());
                Preferences.putString(CarMasterApplication.getAppContext(), "user_id",
                        entity.getUser_id());

                String userToken = entity.getToken();
                if (userToken != null && userToken.length() > 0)
                    PushManager.getInstance().bindAlias(fragment.getActivity(), userToken);

                ToastUtils.showShort(entity.getMsg());
                UserEntity account = entity.getInfo();
                if (account != null) {
                    // An account with a null or empty city gets the saved city_code, or "010" when
                    // none is saved. That code is sent to the server through UserApi.updateCity,
                    // and its name is shown on the home page.
                    if (account.getCity() == null || account.getCity().equals("")) {
                        String cityCode = Preferences.getString(fragment.getActivity(),
                                "city_code", "010");
                        account.setCity(cityCode);
                        UserApi.updateCity(cityCode);
                        HomePageFragment.setCityText(CityLookup.getCityName(
                                fragment.getActivity(), cityCode));
                    }
                    // The reply carries the token beside the user info, so it is copied onto the
                    // account before the account is saved.
                    account.setToken(entity.getToken());
                    AccountDao.saveAccount(account);
                    Logger.info("account != null");
                } else {
                    Logger.info("account == null");
                }
                // The tab switch and fragment swap also run when the reply holds no account info.
                MainActivity.tabManager.onTabChanged("我的");
                MineFragmentRoot.showChildFragment(MineFragment.newInstance());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        dialog.dismiss();
        ToastUtils.showShort("登录失败，请重试");
        Logger.info("第三方登录返回信息失败");
    }
}
