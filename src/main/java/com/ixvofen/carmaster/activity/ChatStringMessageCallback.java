/*
 * Routes each text frame from the chat socket. The frame is parsed as a ChatItemEntity and is
 * either appended to the open chat on the UI thread or raised as a notification. Appending needs
 * three things: the detail activity in the foreground, the item's answer_id equal to the socket's
 * answer id, and chatVisible set.
 */
package com.ixvofen.carmaster.activity;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.ChatItemEntity;
import com.koushikdutta.async.http.WebSocket;

class ChatStringMessageCallback implements WebSocket.StringCallback {
    final ChatSocketCallback parent;

    ChatStringMessageCallback(ChatSocketCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStringAvailable(String message) {
        Logger.info("I got a string: " + message);
        ChatItemEntity item = JSON.parseObject(message, ChatItemEntity.class);
        if (item != null) {
            if (CarMasterApplication.getInstance().getForegroundActivity() == this.parent.activity) {
                Logger.info("当前运行的Activity是 : ResponseDetailActivity");
                // If the answer id is not a number, -1 stays here, so no item with a real
                // non-negative id matches.
                int answerId = -1;

                try {
                    answerId = Integer.parseInt(this.parent.answerId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (item.getAnswer_id() == answerId && this.parent.activity.chatVisible) {
                    // Only add actions from other users are appended. The user's own lines and
                    // other actions on this answer are dropped.
                    if (item.getAction().equals("add") && item.getUser_id() != CarMasterApplication.getCurrentUser().getId()) {
                        this.parent.activity.runOnUiThread(new ChatMessageRunnable(this, item));
                    }
                } else {
                    // Off-screen items raise a notification only when someone else sent them. When
                    // another activity is in front, every item raises one, including the user's
                    // own.
                    if (item.getUser_id() != CarMasterApplication.getCurrentUser().getId()) {
                        this.parent.activity.showChatNotification(item);
                    }

                    Logger.info("Activity 不可见，或者 Answer 不同 ");
                }
            } else {
                Logger.info("当前不是在聊天页面");
                this.parent.activity.showChatNotification(item);
            }
        }

    }
}
