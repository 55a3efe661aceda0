/*
 * Holds one answer as the server returns it and carries it across Parcel boundaries.
 * QuestionEntity also parcels answers of this type as elements of its answer list.
 */
package com.ixvofen.carmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回答。content 以 "<media" 开头时是图片；last_message 是最新一条聊天。
 */
public class AnswerEntity implements Parcelable {
    private int id;
    private int user_id;
    private String content;
    private String dateadd;
    private MessageLastEntity last_message;

    /**
     * Declared explicitly because declaring the Parcel constructor removes Java's default
     * no-argument constructor.
     */
    public AnswerEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDateadd() {
        return dateadd;
    }

    public void setDateadd(String dateadd) {
        this.dateadd = dateadd;
    }

    public MessageLastEntity getLast_message() {
        return last_message;
    }

    public void setLast_message(MessageLastEntity last_message) {
        this.last_message = last_message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * last_message travels as its content; null stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in AnswerEntity(Parcel), field for field.
        // A swap would give values of the same type to the wrong fields without any error.
        dest.writeInt(id);
        dest.writeInt(user_id);
        dest.writeString(content);
        dest.writeString(dateadd);
        dest.writeString(last_message == null ? null : last_message.getContent());
    }

    AnswerEntity(Parcel in) {
        id = in.readInt();
        user_id = in.readInt();
        content = in.readString();
        dateadd = in.readString();
        String lastContent = in.readString();
        // A non-null string rebuilds a MessageLastEntity holding that content. A null last_message
        // therefore comes back as null rather than as an empty wrapper.
        if (lastContent != null) {
            last_message = new MessageLastEntity();
            last_message.setContent(lastContent);
        }
    }

    /**
     * Android looks up this static field by name when it recreates the object, for example in
     * createTypedArrayList in QuestionEntity.
     */
    public static final Parcelable.Creator<AnswerEntity> CREATOR = new AnswerEntityCreator();
}
