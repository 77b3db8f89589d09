/*
 * Creates the app's four SQLite tables in fybao.db the first time it is opened. The two
 * search-history tables share one column list, and the sub-estate and picture tables each have
 * their own. FangYuanBaoProvider opens the database through this helper.
 */
package com.garvimex.fybao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvimex.fybao.db.contract.EstateSubAreaContract;
import com.garvimex.fybao.db.contract.PictureContract;
import com.garvimex.fybao.db.contract.ReleaseLocalHistoryContract;
import com.garvimex.fybao.db.contract.SearchLocalHistoryContract;

/**
 * 应用的本地数据库：搜索历史、发布搜索历史、子小区、照片
 */
public class FangYuanBaoDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "fybao.db";

    /**
     * Passed to SQLiteOpenHelper, which calls onCreate only when no database exists yet and calls
     * onUpgrade when this number rises.
     */
    private static final int DATABASE_VERSION = 1;

    // 两种搜索历史的列相同
    private static final String HISTORY_COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, estate_id INTEGER, date TEXT, user_id TEXT,"
            + " is_area INTEGER, aliasName TEXT, cityname TEXT, townname TEXT, estateNameStr TEXT)";

    public FangYuanBaoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // HISTORY_COLUMNS starts with a space and the opening parenthesis, so it is appended
        // straight after the table name.
        db.execSQL("CREATE TABLE " + SearchLocalHistoryContract.TABLE_NAME + HISTORY_COLUMNS);
        db.execSQL("CREATE TABLE " + ReleaseLocalHistoryContract.TABLE_NAME + HISTORY_COLUMNS);
        // Each table keys its rows with an AUTOINCREMENT _id, which the provider's insert returns
        // appended to the Uri.
        db.execSQL("CREATE TABLE " + EstateSubAreaContract.TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, estate_id INTEGER, subestate_name TEXT, subestate_id INTEGER)");
        db.execSQL("CREATE TABLE " + PictureContract.TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, picture_taskid INTEGER, picture_section_type INTEGER,"
                + " picture_position_type INTEGER, picture_path TEXT, picture_exsit_status INTEGER, picture_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
