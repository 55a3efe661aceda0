/*
 * Table name and two column names for the question category table: a category version and the
 * category JSON.
 */
package com.ixvofen.carmaster.database.constants;

public class QuestionTypeTableColumns {
    public static final String TABLE_NAME = "question_type_table";
    public static final String CATEGORY_VERSION = "category_version";
    public static final String CATEGORY_JSON = "category_json";
}
