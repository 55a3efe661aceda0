/*
 * Plain mutable holder of three strings for one cached question category row; the setters store
 * values unchecked, the getters return them, and toString prints all three.
 */
package com.ixvofen.carmaster.database.cache;

/**
 * 用于操作问题列表的缓存数据
 */

public class QuestionTypeListCacheEntity {
    /**
     * Its name matches the is_star column, for which QuestionTypeListTableColumns defines the two
     * values star and normal.
     */
    private String is_star;
    private String category_id;
    private String category_json;

    public String getIsStar() {
        return is_star;
    }

    public void setIsStar(String is_star) {
        this.is_star = is_star;
    }

    public String getCategoryId() {
        return category_id;
    }

    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    public String getCategoryJson() {
        return category_json;
    }

    public void setCategoryJson(String category_json) {
        this.category_json = category_json;
    }

    /**
     * is_star is printed without quotes while category_id and category_json are wrapped in single
     * quotes; a null field prints as null.
     */
    @Override
    public String toString() {
        return "QuestionTypeListCacheEntity{" +
                "is_star=" + is_star +
                ", category_id='" + category_id + '\'' +
                ", category_json='" + category_json + '\'' +
                '}';
    }
}
