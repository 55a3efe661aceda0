/*
 * Receives the binder when PersonalInfoActivity binds PostImageService. It stores the service in
 * the activity's static postImageService field and registers the activity as its callback, so the
 * service can call back into the activity.
 */
package com.ixvofen.carmaster.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixvofen.carmaster.service.PostImageService;

class PersonalInfoServiceConnection implements ServiceConnection {

    final PersonalInfoActivity activity;

    PersonalInfoServiceConnection(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PostImageService.LocalBinder localBinder = (PostImageService.LocalBinder) service;
        PersonalInfoActivity.postImageService = localBinder.getService();
        PersonalInfoActivity.postImageService.setCallback(activity);
    }

    /**
     * The static service reference is left as it was on disconnect.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
