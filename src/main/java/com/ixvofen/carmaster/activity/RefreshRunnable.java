/*
 * Reloads the chat list of the given detail activity each time it runs.
 */
package com.ixvofen.carmaster.activity;

class RefreshRunnable implements Runnable {
    final ResponseDetailActivity activity;

    RefreshRunnable(ResponseDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadChatList();
    }
}
