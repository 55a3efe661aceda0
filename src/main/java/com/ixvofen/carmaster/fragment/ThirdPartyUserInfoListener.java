/*
 * Receives the user profile fetched from a third-party platform and only logs it, with a toast
 * shown when the fetch begins.
 */
package com.ixvofen.carmaster.fragment;

import android.widget.Toast;

import com.ixvofen.carmaster.log.Logger;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class ThirdPartyUserInfoListener implements SocializeListeners.UMDataListener {
    final MineUnloginFragment fragment;

    ThirdPartyUserInfoListener(MineUnloginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Toast.makeText(fragment.getActivity(), "获取平台数据开始...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // With status 200 and a non-null map, each entry is written as key=value followed by a
        // CRLF line break, so two entries give two lines. Otherwise only the status is logged, at
        // debug level.
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            for (String key : keys) {
                sb.append(key + "=" + info.get(key).toString() + "\r\n");
            }
            Logger.info("获取第三方信息：" + sb.toString());
        } else {
            Logger.debug("获取第三方用户信息发生错误：" + status);
        }
    }
}
