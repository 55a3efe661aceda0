/*
 * Names the question category list cache table and its columns, used by
 * QuestionTypeListTableSchema, plus the two string values defined for is_star.
 */
package com.ixvofen.carmaster.database.constants;

public class QuestionTypeListTableColumns {
    public static final String TABLE_NAME = "question_type_list_table";
    public static final String ID = "id";
    public static final String IS_STAR = "is_star";
    public static final String CATEGORY_ID = "category_id";
    public static final String JSON_STRING = "json_string";

    /**
     * 用于表中is_star字段的值
     */
    public static final String STAR_VALUE = "star";
    /**
     * Counterpart of STAR_VALUE for rows not marked as star.
     */
    public static final String NORMAL_VALUE = "normal";
}
