/*
 * A question category as an id and a display name. QuestionCheckAdapter keys its check marks by
 * the id and shows the name.
 */
package com.ixvofen.carmaster.entity;

/**
 * 问题类别
 */
public class QuestionType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
