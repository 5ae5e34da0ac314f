package com.dorsario.privacyace.applocklog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorsario.privacyace.App;

/**
 * Database of the temporarily allowed components (allow_app_info) and of the intruder log
 * (protect_log). One helper per process, opened on the application context.
 */
public class LogDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "applock_log.db";
    static final int DB_VERSION = 1;
    static final String TABLE_ALLOW = "allow_app_info";
    static final String TABLE_LOG = "protect_log";

    private static LogDbHelper instance;

    private LogDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized LogDbHelper getInstance() {
        if (instance == null) {
            instance = new LogDbHelper(App.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ALLOW + " (component_name TEXT, insert_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                + " detail TEXT, insert_time INTEGER, image_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
