/*
 * Table and column names for stored drafts, plus the two integer values defined for the type
 * column.
 */
package com.ixvofen.carmaster.database.constants;

public class DraftTableColumns {
    public static final String TABLE_NAME = "draft_table";
    public static final String ID = "id";
    public static final String CATEGORY = "category";
    /**
     * desc is an SQL keyword, so any statement using this column name must quote it.
     */
    public static final String DESC = "desc";
    public static final String TITLE = "title";
    public static final String TAG = "tag";
    public static final String IMAGE_PATH = "image_path";
    public static final String TYPE = "type";

    /**
     * Only the values 1 and 2 are defined for TYPE.
     */
    public static final int TYPE_VALUE_1 = 1;
    public static final int TYPE_VALUE_2 = 2;
}
