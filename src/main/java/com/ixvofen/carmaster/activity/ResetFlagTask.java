/*
 * Timer task that sets MainActivity's back-press counter to 0, so presses spaced beyond the
 * scheduled delay start counting afresh.
 */
package com.ixvofen.carmaster.activity;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {

    final MainActivity activity;

    ResetFlagTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
