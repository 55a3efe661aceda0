/*
 * Takes a ChatItemEntity from a Message's obj and appends its sender id and content to the chat
 * through the activity. msg.obj must hold a ChatItemEntity, or the cast fails.
 */
package com.ixvofen.carmaster.activity;

import android.os.Handler;
import android.os.Message;

import com.ixvofen.carmaster.entity.ChatItemEntity;

class ChatMessageHandler extends Handler {
    final ResponseDetailActivity activity;

    ChatMessageHandler(ResponseDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ChatItemEntity item = (ChatItemEntity) msg.obj;
        this.activity.appendChatMessage(item.getUser_id(), item.getContent());
    }
}
