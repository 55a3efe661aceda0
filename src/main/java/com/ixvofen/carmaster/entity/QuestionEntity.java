/*
 * Holds a question with its answers and the users involved, filled either from server JSON or by
 * the drafts box. The whole tree is parcelable, so it can be passed between screens. Answers are
 * parceled through AnswerEntity.CREATOR and users as Parcelable map values. Each nested type must
 * therefore stay parcelable in step with this class.
 */
package com.ixvofen.carmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * 问题。users 按用户 id 存放提问者和回答者；best_answer 为 0 表示还没有采纳。
 * title 和 image_path 只由草稿箱填写。
 */
public class QuestionEntity implements Parcelable {
    private int id;
    private int user_id;
    private String title;
    private String description;
    private String image_path;
    private String attachment;
    private int best_answer;
    private String dateadd;
    private String tag;
    private int status;
    private List<AnswerEntity> answers;
    /**
     * Lookups go by user id, for example users.get(answer.getUser_id()) for an answerer. A missing
     * key gives null.
     */
    private Map<Integer, UserEntity> users;

    /**
     * Declared explicitly because the Parcel constructor would otherwise leave no no-argument
     * constructor for callers and mappers.
     */
    public QuestionEntity() {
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getBest_answer() {
        return best_answer;
    }

    public void setBest_answer(int best_answer) {
        this.best_answer = best_answer;
    }

    public String getDateadd() {
        return dateadd;
    }

    public void setDateadd(String dateadd) {
        this.dateadd = dateadd;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AnswerEntity> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerEntity> answers) {
        this.answers = answers;
    }

    public Map<Integer, UserEntity> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserEntity> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and QuestionEntity(Parcel) reads them in the
        // same order. Changing one side without the other shifts every later value.
        dest.writeInt(id);
        dest.writeInt(user_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image_path);
        dest.writeString(attachment);
        dest.writeInt(best_answer);
        dest.writeString(dateadd);
        dest.writeString(tag);
        dest.writeInt(status);
        // A null answers list is written as a marker and comes back from createTypedArrayList as
        // null, not as an empty list.
        dest.writeTypedList(answers);
        // writeMap stores each Integer key and UserEntity value with type information, so the
        // reading side needs a class loader that can find UserEntity.
        dest.writeMap(users);
    }

    @SuppressWarnings("unchecked")
    QuestionEntity(Parcel in) {
        id = in.readInt();
        user_id = in.readInt();
        title = in.readString();
        description = in.readString();
        image_path = in.readString();
        attachment = in.readString();
        best_answer = in.readInt();
        dateadd = in.readString();
        tag = in.readString();
        status = in.readInt();
        answers = in.createTypedArrayList(AnswerEntity.CREATOR);
        // readHashMap returns an untyped HashMap, which is why this constructor suppresses the
        // unchecked warning. A null map that was written comes back as null.
        users = in.readHashMap(UserEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<QuestionEntity> CREATOR = new QuestionEntityCreator();
}
