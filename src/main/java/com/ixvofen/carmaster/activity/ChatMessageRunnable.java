/*
 * Wraps one received chat item in a Message and hands it straight to the activity's chat handler.
 * When run through runOnUiThread, the append happens synchronously on the UI thread.
 */
package com.ixvofen.carmaster.activity;

import android.os.Message;

import com.ixvofen.carmaster.entity.ChatItemEntity;

class ChatMessageRunnable implements Runnable {
    final ChatStringMessageCallback parent;
    final ChatItemEntity entity;

    ChatMessageRunnable(ChatStringMessageCallback parent, ChatItemEntity entity) {
        this.parent = parent;
        this.entity = entity;
    }

    public void run() {
        Message message = new Message();
        message.obj = this.entity;
        this.parent.parent.activity.chatHandler.handleMessage(message);
    }
}
