/*
 * Receives the outcome of signing out of a third-party platform and only logs it: a status of 200
 * is logged as success and any other status as failure. Account state is not changed here.
 */
package com.ixvofen.carmaster.fragment;

import com.ixvofen.carmaster.log.Logger;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ThirdPartyLogoutListener implements SocializeListeners.SocializeClientListener {
    final MineFragment fragment;

    ThirdPartyLogoutListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        if (status == 200) {
            Logger.info("第三方退出成功");
        } else {
            Logger.info("第三方退出失败");
        }
    }
}
