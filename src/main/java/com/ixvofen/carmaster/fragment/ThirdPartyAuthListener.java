/*
 * Receives the result of a third-party platform authorisation from the Umeng socialize library.
 * When the result carries a uid, it passes the platform name, that uid and a key to
 * MineUnloginFragment.loginWithServer. Errors, cancellation and start are only logged.
 */
package com.ixvofen.carmaster.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.prefs.Preferences;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ThirdPartyAuthListener implements SocializeListeners.UMAuthListener {
    final MineUnloginFragment fragment;

    ThirdPartyAuthListener(MineUnloginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Logger.info("onError");
        e.printStackTrace();
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // The platform name is stored under "third_part" before the bundle is checked, so it is
        // recorded even when authorisation returns no uid.
        Preferences.putString(CarMasterApplication.getAppContext(), "third_part",
                platform.name());
        if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
            Toast.makeText(fragment.getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.info("用户 id : " + value.getString("uid"));
        // only the keys are logged, the bundle carries access tokens
        Logger.info("返回 Bundle : " + value.keySet());
        String userID = value.getString("uid");
        String accessKey = value.getString("access_key");
        String accessToken = value.getString("access_token");
        // access_key is preferred, and access_token is used when access_key is empty or missing;
        // with only access_token present, that token is sent as the key.
        String key = TextUtils.isEmpty(accessKey) ? accessToken : accessKey;
        fragment.loginWithServer(platform.name(), userID, key);

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Logger.info("onCancel");
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Logger.info("onStart");
    }
}
