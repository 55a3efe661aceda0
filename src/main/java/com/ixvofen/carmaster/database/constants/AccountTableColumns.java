/*
 * Names the account table and its columns as string constants; AccountTableSchema builds its
 * create statement from every one of them, so the schema and its callers use the same spellings.
 */
package com.ixvofen.carmaster.database.constants;

public class AccountTableColumns {
    public static final String TABLE_NAME = "account_table";
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String NICKNAME = "nickname";
    public static final String INTRO = "intro";
    public static final String AVATAR = "avatar";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String CITY = "city";
    public static final String GENDER = "gender";
    /**
     * Created as a text column in AccountTableSchema, not integer, unlike GENDER.
     */
    public static final String IS_EXPERT = "is_expert";
    public static final String TITLE = "title";
    public static final String SKILL = "skill";
    public static final String COMPANY_ID = "company_id";
    public static final String FOLLOW_CITY = "follow_city";
    public static final String FOLLOW_CATEGORY = "follow_category";
    /**
     * Name of a text column in the account table.
     */
    public static final String JSON = "json";
}
