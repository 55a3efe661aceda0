/*
 * Binds the detail activity to PostImageService. On connect it unwraps the local binder, stores
 * the service on the activity and registers the activity as its callback. Disconnection leaves the
 * stored reference in place.
 */
package com.ixvofen.carmaster.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixvofen.carmaster.service.PostImageService;

class ResponseDetailServiceConnection implements ServiceConnection {
    final ResponseDetailActivity activity;

    ResponseDetailServiceConnection(ResponseDetailActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.postImageService = ((PostImageService.LocalBinder) service).getService();
        this.activity.postImageService.setCallback(this.activity);
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
