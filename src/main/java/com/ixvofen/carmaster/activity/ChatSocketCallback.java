/*
 * Completes a chat web socket connection. On success it sends an auth action carrying the
 * application token, may send an add action for one answer's content, attaches string and binary
 * callbacks, and then makes this socket the activity's chatSocket. On a connect error it only
 * prints the trace, and the activity's socket is left as it was.
 */
package com.ixvofen.carmaster.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.CarMasterApplication;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

class ChatSocketCallback implements AsyncHttpClient.WebSocketConnectCallback {
    final ResponseDetailActivity activity;
    final String answerId;
    final String content;

    ChatSocketCallback(ResponseDetailActivity activity, String answerId, String content) {
        this.activity = activity;
        this.answerId = answerId;
        this.content = content;
    }

    @Override
    public void onCompleted(Exception ex, WebSocket webSocket) {
        if (ex != null) {
            ex.printStackTrace();
        } else {
            String quote = "\"";
            String authMessage = "{\"action\":\"auth\",\"content\":" + quote + CarMasterApplication.getInstance().getToken() + quote + "}";
            webSocket.send(authMessage);
            String addMessage;
            // An add message is sent only when both the answer id and the content are non-empty.
            // answer_id is written without quotes, so it goes out as a JSON number.
            if (!TextUtils.isEmpty(this.answerId) && !TextUtils.isEmpty(this.content)) {
                // media content is sent as the JSON value it holds, plain text as an escaped JSON string
                if (this.content.contains("<media")) {
                    addMessage = "{\"action\":\"add\",\"content\":" + toJsonValue(this.content) + ",\"answer_id\":" + this.answerId + "}";
                } else {
                    addMessage = "{\"action\":\"add\",\"content\":" + JSON.toJSONString(this.content) + ",\"answer_id\":" + this.answerId + "}";
                }

                webSocket.send(addMessage);
            }

            webSocket.setStringCallback(new ChatStringMessageCallback(this));
            webSocket.setDataCallback(new ChatDataCallback(this));
            // Only the newest socket stays open, so a line from the other side is shown once.
            if (this.activity.chatSocket != null)
                this.activity.chatSocket.close();
            // The new socket is stored after the old one is closed, so chatSocket never points at
            // a closed socket set by this callback.
            this.activity.chatSocket = webSocket;
        }

    }

    /**
     * Text that parses as JSON is serialized again, so "{\"a\":1}" is sent as an object. Text that
     * fails to parse falls back to a quoted JSON string.
     */
    private static String toJsonValue(String text) {
        try {
            return JSON.toJSONString(JSON.parse(text));
        } catch (RuntimeException e) {
            return JSON.toJSONString(text);
        }
    }
}
