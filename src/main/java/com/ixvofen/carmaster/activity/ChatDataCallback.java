/*
 * Receives binary frames from the chat web socket, logs that bytes arrived and recycles the
 * buffer. Binary content is never passed on to the chat screen.
 */
package com.ixvofen.carmaster.activity;

import com.ixvofen.carmaster.log.Logger;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.DataCallback;

class ChatDataCallback implements DataCallback {
    final ChatSocketCallback parent;

    ChatDataCallback(ChatSocketCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bytes) {
        Logger.info("I got some bytes!");
        bytes.recycle();
    }
}
