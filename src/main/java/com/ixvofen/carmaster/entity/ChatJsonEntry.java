/*
 * Pairs a list of chat messages with a map of users keyed by integer id. The setters and the
 * two-argument constructor store the given references, and the getters return them as stored.
 */
package com.ixvofen.carmaster.entity;

import java.util.List;
import java.util.Map;

/**
 * 聊天信息，包括聊天记录，用户id，用户信息
 */

public class ChatJsonEntry {

    private List<ChatEntity> msgs;

    /**
     * Keyed by Integer, so lookups take a boxed user id.
     */
    private Map<Integer,UserEntity> users;

    public List<ChatEntity> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<ChatEntity> msgs) {
        this.msgs = msgs;
    }

    public Map<Integer, UserEntity> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserEntity> users) {
        this.users = users;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public ChatJsonEntry() {
    }

    public ChatJsonEntry(List<ChatEntity> msgs, Map<Integer, UserEntity> users) {
        this.msgs = msgs;
        this.users = users;
    }
}
