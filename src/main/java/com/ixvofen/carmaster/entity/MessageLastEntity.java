/*
 * Holds only the text of an answer's newest chat message, which is all AnswerEntity rebuilds from
 * a parcel.
 */
package com.ixvofen.carmaster.entity;

/**
 * 回答下最新的一条聊天
 */
public class MessageLastEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
