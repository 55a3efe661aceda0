/*
 * Creates the question category list cache table, with an autoincrement id and three text columns
 * named by QuestionTypeListTableColumns.
 */
package com.ixvofen.carmaster.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.ixvofen.carmaster.database.constants.QuestionTypeListTableColumns;

/**
 * 问题分类列表缓存
 */

public class QuestionTypeListTableSchema {

    /**
     * 创建表
     */
    public static void createQuestionTypeListTable(SQLiteDatabase database) {
        StringBuilder builder = new StringBuilder();
        // There is no preceding drop, unlike AccountTableSchema, so running this when the table
        // already exists makes execSQL throw.
        builder.append("create table ").append(QuestionTypeListTableColumns.TABLE_NAME).append("(")
                .append(QuestionTypeListTableColumns.ID).append(" integer primary key autoincrement,")
                .append(QuestionTypeListTableColumns.IS_STAR).append(" text,")
                .append(QuestionTypeListTableColumns.CATEGORY_ID).append(" text,")
                .append(QuestionTypeListTableColumns.JSON_STRING).append(" text")
                .append(");");
        // Builds the text, for example "create table question_type_list_table(id integer primary
        // key autoincrement,is_star text,category_id text,json_string text);".
        database.execSQL(builder.toString());
    }

}
