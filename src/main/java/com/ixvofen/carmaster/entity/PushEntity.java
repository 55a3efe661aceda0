/*
 * Push payload holder with an askcar part and an unread part; toString prints both.
 */
package com.ixvofen.carmaster.entity;

/**
 * 推送的实体类
 */

public class PushEntity {
    /**
     * The field is lowercase askcar while the accessors are getAskCar and setAskCar, and toString
     * labels it askCar.
     */
    private PushTypeEntity askcar;

    private UnreadEntity unread;

    public UnreadEntity getUnread() {
        return unread;
    }

    public void setUnread(UnreadEntity unread) {
        this.unread = unread;
    }

    public PushTypeEntity getAskCar() {
        return askcar;
    }

    public void setAskCar(PushTypeEntity askcar) {
        this.askcar = askcar;
    }

    @Override
    public String toString() {
        return "PushEntity{" +
                "askCar=" + askcar +
                ", unread=" + unread +
                '}';
    }
}
