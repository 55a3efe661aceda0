/*
 * Holds the payload of a push message: a type string, a title, the id of the target item and an
 * unread object, as plain bean properties.
 */
package com.ixvofen.carmaster.entity;

/**
 * 推送内容：type 取 PushType 中的值，id 是回答或问题的 id。
 */
public class PushTypeEntity {
    private String type;
    private String title;
    private int id;
    private UnreadEntity unread;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UnreadEntity getUnread() {
        return unread;
    }

    public void setUnread(UnreadEntity unread) {
        this.unread = unread;
    }

    /**
     * Lists all four fields. unread is printed through its own toString, or as null when it is
     * missing.
     */
    @Override
    public String toString() {
        return "PushTypeEntity{type=" + type + ", title=" + title + ", id=" + id
                + ", unread=" + unread + '}';
    }
}
