/*
 * Holds one user's profile and session data. It is filled from server JSON through fastjson,
 * passed between screens as a Parcelable and edited in place before an update request. skill,
 * follow_city and follow_category are kept as raw comma-separated text that callers split; for
 * example, UserDetailActivity turns skill into category names. Numeric fields default to 0 and
 * text fields to null until they are set.
 */
package com.ixvofen.carmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息。city 是城市编码，skill、follow_city、follow_category 是逗号分隔的 id 列表。
 */
public class UserEntity implements Parcelable {
    private int id;
    private String nickname;
    private String intro;
    private String avatar;
    private String city;
    private int is_expert;
    private String title;
    /**
     * Raw text such as "3,7". Each part must parse as an int when UserDetailActivity reads it.
     */
    private String skill;
    private int company_id;
    private String email;
    private String mobile;
    private String token;
    private int gender;
    private String follow_city;
    private String follow_category;

    /**
     * Declared explicitly for JSON mapping and plain construction, because the Parcel constructor
     * removes Java's default one.
     */
    public UserEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The server sends user_id as text at login and registration. Hidden from fastjson, which
     * fills the numeric id through setId(int).
     */
    @JSONField(deserialize = false)
    public void setId(String id) {
        // "42" sets id to 42. Null or non-numeric text throws NumberFormatException to the caller
        // and leaves id unchanged.
        this.id = Integer.parseInt(id);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIs_expert() {
        return is_expert;
    }

    public void setIs_expert(int is_expert) {
        this.is_expert = is_expert;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getFollow_city() {
        return follow_city;
    }

    public void setFollow_city(String follow_city) {
        this.follow_city = follow_city;
    }

    public String getFollow_category() {
        return follow_category;
    }

    public void setFollow_category(String follow_category) {
        this.follow_category = follow_category;
    }

    /**
     * Logged after login and registration, so the token and contact details stay out.
     */
    @Override
    public String toString() {
        return "UserEntity{id=" + id + ", nickname=" + nickname + ", city=" + city
                + ", is_expert=" + is_expert + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen values in declaration order. UserEntity(Parcel) must read them in exactly this
        // sequence, because ints and strings carry no tags and a mismatch shifts values silently.
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(intro);
        dest.writeString(avatar);
        dest.writeString(city);
        dest.writeInt(is_expert);
        dest.writeString(title);
        dest.writeString(skill);
        dest.writeInt(company_id);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeInt(gender);
        dest.writeString(follow_city);
        dest.writeString(follow_category);
    }

    UserEntity(Parcel in) {
        id = in.readInt();
        nickname = in.readString();
        intro = in.readString();
        avatar = in.readString();
        city = in.readString();
        is_expert = in.readInt();
        title = in.readString();
        skill = in.readString();
        company_id = in.readInt();
        email = in.readString();
        mobile = in.readString();
        token = in.readString();
        gender = in.readInt();
        follow_city = in.readString();
        follow_category = in.readString();
    }

    /**
     * Android finds this static field by name when it recreates the object, as getParcelableExtra
     * does in UserDetailActivity.
     */
    public static final Parcelable.Creator<UserEntity> CREATOR = new UserEntityCreator();
}
