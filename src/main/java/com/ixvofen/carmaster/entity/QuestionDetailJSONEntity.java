/*
 * Response holder for one question: a result flag, a message, the question data and the unread
 * lists, each with a getter and setter.
 */
package com.ixvofen.carmaster.entity;

public class QuestionDetailJSONEntity {
    private boolean result;
    /**
     * Stored as msg but accessed through getMessage and setMessage.
     */
    private String msg;

    private QuestionEntity data;

    private UnreadEntity unread;

    public UnreadEntity getUnread() {
        return unread;
    }

    public void setUnread(UnreadEntity unread) {
        this.unread = unread;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    /**
     * Named getResult rather than isResult for this boolean.
     */
    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public QuestionEntity getData() {
        return data;
    }

    public void setData(QuestionEntity data) {
        this.data = data;
    }
}
