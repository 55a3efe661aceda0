/*
 * Loads the chat list for the current answer. It decodes the UTF-8 response into a MessageEntity,
 * updates the unread badge, and, when the data field is non-empty, opens the chat socket, parses
 * the chat into chatData and binds a new ChatAdapter to the list. Whether the input bar is shown
 * depends on whether the logged-in user's id is a key in the chat's users map. The options menu is
 * invalidated after every success callback, even after a parse error, so menu items are rebuilt
 * from whatever chatData then holds.
 */
package com.ixvofen.carmaster.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.adapter.ChatAdapter;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.ChatJsonEntry;
import com.ixvofen.carmaster.entity.MessageEntity;
import com.ixvofen.carmaster.util.UnreadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class ChatListResponseHandler extends AsyncHttpResponseHandler {
    final ResponseDetailActivity activity;

    ChatListResponseHandler(ResponseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String content = new String(responseBody, "UTF-8");
            Logger.info("content : " + content);
            MessageEntity message = JSON.parseObject(content, MessageEntity.class);
            // The unread count is shown before the data check, so it updates even when the chat
            // list is empty.
            UnreadHelper.showUnread(message.getUnread());
            String data = message.getData();
            Logger.info("聊天列表 data ：" + data);
            if (!TextUtils.isEmpty(data)) {
                // The numeric answer id becomes a string by concatenation with an empty string.
                // The socket is opened before chatData is parsed.
                this.activity.connectChatSocket("" + this.activity.answerId, null);
                this.activity.chatData = JSON.parseObject(data, ChatJsonEntry.class);
                // With no users map, the input bar, attach button and notice keep their current
                // visibility, and only the adapter is replaced.
                if (this.activity.chatData.getUsers() != null) {
                    if (CarMasterApplication.getInstance().isLoggedIn()) {
                        if (this.activity.chatData.getUsers().containsKey(CarMasterApplication.getCurrentUser().getId())) {
                            Logger.info("用户 Id : " + CarMasterApplication.getCurrentUser().getId());
                            this.activity.inputBar.setVisibility(View.VISIBLE);
                            this.activity.attachButton.setVisibility(View.VISIBLE);
                            // A logged-in participant gets the input bar and attach button, and
                            // the notice is hidden.
                            this.activity.notice.setVisibility(View.GONE);
                        } else {
                            // A logged-in user who is not in the chat reads the list from the top,
                            // with the input bar hidden and the soft keyboard closed.
                            this.activity.chatListView.setStackFromBottom(false);
                            this.activity.inputBar.setVisibility(View.GONE);
                            InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), 0);
                        }
                    } else {
                        // A guest gets the same read-only view as a logged-in non-participant.
                        InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), 0);
                        this.activity.inputBar.setVisibility(View.GONE);
                        this.activity.chatListView.setStackFromBottom(false);
                    }
                }

                // The adapter is rebuilt on every load, so a later load replaces the shown
                // messages instead of appending to them.
                this.activity.chatAdapter = new ChatAdapter(this.activity.getApplicationContext(), this.activity.chatData.getMsgs(), this.activity.chatData.getUsers());
                this.activity.chatListView.setAdapter(this.activity.chatAdapter);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
