/*
 * Rebuilds MainActivity, using recreate() where it exists and otherwise finishing and restarting
 * it with its own launching intent.
 */
package com.ixvofen.carmaster.activity;

import android.os.Build;

class RecreateActivityRunnable implements Runnable {

    final MainActivity activity;

    RecreateActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // API 11 以下没有 recreate()，重新启动 Activity
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            activity.finish();
            activity.startActivity(activity.getIntent());
        } else {
            activity.recreate();
        }
    }

}
