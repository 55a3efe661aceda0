/*
 * Restarts the preferences screen by finishing it and then starting the intent that opened it, so
 * the screen is built again from scratch.
 */
package com.ixvofen.carmaster.activity;

class PrefsRestartRunnable implements Runnable {

    final PrefsActivity activity;

    PrefsRestartRunnable(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

}
