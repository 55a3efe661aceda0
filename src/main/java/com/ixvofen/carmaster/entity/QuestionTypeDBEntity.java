/*
 * Holds two strings, a category version and the category JSON, matching the two columns named in
 * QuestionTypeTableColumns.
 */
package com.ixvofen.carmaster.entity;

/**
 * 将问题类别插入数据库的实体
 */

public class QuestionTypeDBEntity {
    private String category_version;
    private String category_json;
    public String getCategory_version() {
        return category_version;
    }

    public void setCategory_version(String category_version) {
        this.category_version = category_version;
    }

    public String getCategory_json() {
        return category_json;
    }

    public void setCategory_json(String category_json) {
        this.category_json = category_json;
    }

    public QuestionTypeDBEntity() {

    }

    /**
     * Parameters come in the order version, then JSON; the order of assignment in the body does
     * not matter.
     */
    public QuestionTypeDBEntity(String category_version, String category_json) {
        this.category_json = category_json;
        this.category_version = category_version;
    }
}
