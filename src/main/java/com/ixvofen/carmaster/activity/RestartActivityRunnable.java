package com.ixvofen.carmaster.activity;

import android.os.Build;

/**
 * 重新开启活动的接口实现
 */
class RestartActivityRunnable implements Runnable {
    /*=========================================================================+
    |             V A R I A B L E S              V A R I A B L E S              |
    +=========================================================================*/
    final BaseActivity activity;

    /*=========================================================================+
    |             C O N S T R U C T O R          C O N S T R U C T O R          |
    +=========================================================================*/
    RestartActivityRunnable(final BaseActivity activity) {
        this.activity = activity;
    }

    /*=========================================================================+
    |             M E T H O D S                  M E T H O D S                  |
    +=========================================================================*/
    @Override
    public void run() {
        // recreate only exists from Honeycomb on. Older versions finish the activity and start it
        // again with its intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            activity.finish();
            activity.startActivity(activity.getIntent());
        } else {
            activity.recreate();
        }
    }

}
