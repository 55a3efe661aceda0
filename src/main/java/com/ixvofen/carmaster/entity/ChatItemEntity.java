/*
 * One message received on the chat connection, with properties named exactly after the JSON keys
 * so that a name-based mapper can fill them. answer_id links the message to an answer and user_id
 * to its sender. action is kept as plain text.
 */
package com.ixvofen.carmaster.entity;

/**
 * 聊天长连接收到的一条消息：{"action","answer_id","user_id","content"}
 */
public class ChatItemEntity {
    private String action;
    private int answer_id;
    private int user_id;
    private String content;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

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
