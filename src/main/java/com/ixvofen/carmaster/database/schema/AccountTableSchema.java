/*
 * Drops the account table if it exists, then creates it again with the columns named in
 * AccountTableColumns. Each call therefore leaves an empty account table.
 */
package com.ixvofen.carmaster.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.ixvofen.carmaster.database.constants.AccountTableColumns;

public class AccountTableSchema {

    /**
     * Destructive: every call discards all stored account rows.
     */
    public static void createAccountTable(SQLiteDatabase db) {
        // Dropping first lets this run on a database that already has the table without a
        // table-exists error.
        db.execSQL("DROP TABLE IF EXISTS " + AccountTableColumns.TABLE_NAME);

        StringBuilder builder = new StringBuilder();
        // uid is an autoincrement integer key and gender is an integer; every other column,
        // including is_expert, is text. The column order differs from the constant order but has
        // no effect on access by name. The last column takes no trailing comma.
        builder.append("create table ").append(AccountTableColumns.TABLE_NAME).append("(")
                .append(AccountTableColumns.UID).append(" integer primary key autoincrement,")
                .append(AccountTableColumns.TOKEN).append(" text,")
                .append(AccountTableColumns.NICKNAME).append(" text,")
                .append(AccountTableColumns.INTRO).append(" text,")
                .append(AccountTableColumns.AVATAR).append(" text,")
                .append(AccountTableColumns.EMAIL).append(" text,")
                .append(AccountTableColumns.CITY).append(" text,")
                .append(AccountTableColumns.GENDER).append(" integer,")
                .append(AccountTableColumns.MOBILE).append(" text,")
                .append(AccountTableColumns.IS_EXPERT).append(" text,")
                .append(AccountTableColumns.TITLE).append(" text,")
                .append(AccountTableColumns.SKILL).append(" text,")
                .append(AccountTableColumns.COMPANY_ID).append(" text,")
                .append(AccountTableColumns.JSON).append(" text,")
                .append(AccountTableColumns.FOLLOW_CITY).append(" text,")
                .append(AccountTableColumns.FOLLOW_CATEGORY).append(" text")
                .append(");");

        // If this statement throws, the table has already been dropped and stays absent.
        db.execSQL(builder.toString());
    }

}
