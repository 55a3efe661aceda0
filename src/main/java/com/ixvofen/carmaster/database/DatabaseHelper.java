/*
 * Opens carmaster.db at schema version 5 through one lazily created helper built from the
 * application context. onCreate builds all six tables for a fresh install. onUpgrade adds only the
 * tables introduced after each older version, in ascending order, so a version-1 database runs
 * every step. The DAO classes in this package reach the database through getInstance.
 */
package com.ixvofen.carmaster.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.database.schema.AccountTableSchema;
import com.ixvofen.carmaster.database.schema.QuestionTypeListTableSchema;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "carmaster.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, so each new step
     * there needs its own oldVersion guard.
     */
    private static final int DATABASE_VERSION = 5;
    private static DatabaseHelper instance = null;
    /**
     * Table used by QuestionTypeDao to hold the category JSON together with its version.
     */
    static final String CREATE_QUESTION_TYPE_TABLE = "create table question_type_table(category_version text,category_json text);";
    static final String CREATE_DRAFT_TABLE = "create table draft_table(id integer primary key autoincrement,category text,desc text,title text,tag text,type integer,image_path text);";
    static final String CREATE_CAR_MASTER_LIST_TABLE = "create table car_master_list_table(car_master_json text);";
    /**
     * uid is an autoincrement primary key, but AccountDao always writes it from
     * UserEntity.getId(). is_expert and company_id are text columns that are read back as ints.
     */
    public static final String CREATE_ACCOUNT_TABLE = "create table account_table(uid integer primary key autoincrement,token text,nickname text,intro text,avatar text,email text,city text,gender integer,mobile text,is_expert text,title text,skill text,company_id text,json text,follow_city text,follow_category text);";
    public static final String CREATE_QUESTION_TYPE_LIST_TABLE = "create table question_type_list_table(id integer primary key autoincrement,is_star text,category_id text,json_string text);";
    public static final String CREATE_USER_QUESTION_LIST_TABLE = "create table user_question_list_table(id integer primary key autoincrement,type text,json_string text);";
    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The order of creation does not matter, since no table here references another.
        db.execSQL(CREATE_ACCOUNT_TABLE);
        createTables(db);

    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(CREATE_QUESTION_TYPE_TABLE);
        db.execSQL(CREATE_DRAFT_TABLE);
        db.execSQL(CREATE_CAR_MASTER_LIST_TABLE);
        db.execSQL(CREATE_QUESTION_TYPE_LIST_TABLE);
        db.execSQL(CREATE_USER_QUESTION_LIST_TABLE);
    }

    /**
     * Steps are cumulative: upgrading from 3 to 5 runs only the oldVersion < 4 and oldVersion < 5
     * blocks. question_type_table and draft_table have no step, so an upgraded database keeps
     * whatever it already had for them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 2) {
            db.execSQL(CREATE_CAR_MASTER_LIST_TABLE);
        }
        if(oldVersion < 3) {
            // The version 3 and version 4 steps go through schema classes instead of the constants
            // above.
            AccountTableSchema.createAccountTable(db);
        }
        if (oldVersion< 4){
            QuestionTypeListTableSchema.createQuestionTypeListTable(db);
        }

        if(oldVersion < 5) {
            db.execSQL(CREATE_USER_QUESTION_LIST_TABLE);
        }


    }

    /**
     * IF EXISTS makes a repeated call harmless when the table is already gone.
     */
    private void dropDraftTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS draft_table");
    }


    /**
     * Synchronized so that concurrent first callers share one helper.
     * CarMasterApplication.getAppContext() must already return a context on the first call.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(CarMasterApplication.getAppContext());
        }
        return instance;
    }
}
