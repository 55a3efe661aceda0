/*
 * Holds the common shape of server responses: a success flag, a message and whichever optional
 * fields a given request returns, such as a token, a user, an unread object or a URL. Fields
 * missing from a response keep their defaults (null or false), so callers read only the fields
 * their own request fills.
 */
package com.ixvofen.carmaster.entity;

/**
 * 通用的接口返回。data 和 homepage_expert 可能是 JSON 对象或数组，fastjson 把它们存成 JSON 文本；
 * user_id 也按文本保存。
 */
public class MessageEntity {
    private boolean result;
    private String msg;
    /**
     * Kept as raw JSON text, so a caller parses it a second time into the type its request
     * expects, such as a list or a single object.
     */
    private String data;
    private UnreadEntity unread;
    private String media_id;
    private String token;
    private String user_id;
    private UserEntity info;
    private String url;
    private String category_version;
    /**
     * Also raw JSON text, which needs its own parse, like data.
     */
    private String homepage_expert;

    /**
     * A boolean getter that starts with get rather than is, so bean-based mappers still see a
     * property named result.
     */
    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public UnreadEntity getUnread() {
        return unread;
    }

    public void setUnread(UnreadEntity unread) {
        this.unread = unread;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public UserEntity getInfo() {
        return info;
    }

    public void setInfo(UserEntity info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory_version() {
        return category_version;
    }

    public void setCategory_version(String category_version) {
        this.category_version = category_version;
    }

    public String getHomepage_expert() {
        return homepage_expert;
    }

    public void setHomepage_expert(String homepage_expert) {
        this.homepage_expert = homepage_expert;
    }
}
