/*
 * Response holder for a list of questions, with a result flag and unread lists; unlike
 * QuestionDetailJSONEntity it has no message field.
 */
package com.ixvofen.carmaster.entity;

import java.util.List;

/**
 * 问题列表返回实体
 */

public class QuestionListJSONEntity {
    private boolean result;
    /**
     * Null until set, so callers check before iterating.
     */
    private List<QuestionEntity> data;

    private UnreadEntity unread;

    public UnreadEntity getUnread() {
        return unread;
    }

    public void setUnread(UnreadEntity unread) {
        this.unread = unread;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<QuestionEntity> getData() {
        return data;
    }

    public void setData(List<QuestionEntity> data) {
        this.data = data;
    }
}
