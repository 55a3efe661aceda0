/*
 * One entry of a chat history: the id of the user who wrote it and its text, kept as plain bean
 * properties with no checks.
 */
package com.ixvofen.carmaster.entity;

/**
 * 聊天记录中的一条
 */
public class ChatEntity {
    private int user_id;
    private String content;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
