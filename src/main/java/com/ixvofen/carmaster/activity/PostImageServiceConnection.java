/*
 * Receives the binding to the image upload service. Once bound, it casts the binder to the
 * service's local binder, stores the service on the nickname setting activity and registers that
 * activity as the service's callback. The service can then report back to that screen.
 */
package com.ixvofen.carmaster.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixvofen.carmaster.service.PostImageService;

/**
 * 上传头像的 ServiceConnection
 */
class PostImageServiceConnection implements ServiceConnection {

    final RegisterNicknameSettingActivity activity;

    PostImageServiceConnection(RegisterNicknameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // 我们已经绑定到服务，转换IBinder获得
        PostImageService.LocalBinder binder = (PostImageService.LocalBinder) service;
        activity.postImageService = binder.getService();
        activity.postImageService.setCallback(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // no op
    }
}
