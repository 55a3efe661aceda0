/*
 * Names the user question list cache table and its columns, and defines three string values for
 * its type column: question, response and follow.
 */
package com.ixvofen.carmaster.database.constants;

public class UserQuestionListTableColumns {
    public static final String TABLE_NAME = "user_question_list_table";
    public static final String ID = "id";
    /**
     * Meant to hold QUESTION, RESPONSE or FOLLOW below.
     */
    public static final String TYPE = "type";
    public static final String JSON_STRING = "json_string";

    /**
     * 提问
     */
    public static final String QUESTION = "question";

    /**
     * 回答
     */
    public static final String RESPONSE = "response";

    /**
     * 关注
     */
    public static final String FOLLOW = "follow";
}
