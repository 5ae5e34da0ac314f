package com.dorsario.privacyace.applocklog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsario.privacyace.base.util.CameraCapture;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the intruder log table of LogDbHelper.
 */
public class ProtectLogDao {
    private static ProtectLogDao instance;

    private ProtectLogDao() {
    }

    public static synchronized ProtectLogDao getInstance(Context context) {
        if (instance == null) {
            instance = new ProtectLogDao();
        }
        return instance;
    }

    /**
     * time is the capture time of the intruder photo, or -1 when no photo was taken; the entry then
     * gets the current time and no image.
     */
    public long insertLog(String packageName, String detail, long time) {
        ContentValues cv = new ContentValues();
        cv.put("package_name", packageName);
        cv.put("detail", detail);
        cv.put("insert_time", time > 0 ? time : System.currentTimeMillis());
        if (time > 0) {
            cv.put("image_path", CameraCapture.getPhotoPath(String.valueOf(time)));
        }
        SQLiteDatabase db = LogDbHelper.getInstance().getWritableDatabase();
        return db.insert(LogDbHelper.TABLE_LOG, null, cv);
    }

    /**
     * Newest entry first.
     */
    public List<ProtectedLogItemInfo> queryLogs() {
        List<ProtectedLogItemInfo> result = new ArrayList<ProtectedLogItemInfo>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SQLiteDatabase db = LogDbHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query(LogDbHelper.TABLE_LOG,
                new String[]{"_id", "package_name", "detail", "insert_time", "image_path"},
                null, null, null, null, "insert_time DESC");
        try {
            while (cursor.moveToNext()) {
                ProtectedLogItemInfo info = new ProtectedLogItemInfo();
                info.logId = cursor.getLong(0);
                info.packageName = cursor.getString(1);
                info.detail = cursor.getString(2);
                info.insertTime = sdf.format(new Date(cursor.getLong(3)));
                info.imagePath = cursor.getString(4);
                result.add(info);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Deletes the entry and its photo file.
     */
    public void deleteLog(long logId) {
        SQLiteDatabase db = LogDbHelper.getInstance().getWritableDatabase();
        String[] args = new String[]{String.valueOf(logId)};
        Cursor cursor = db.query(LogDbHelper.TABLE_LOG, new String[]{"image_path"}, "_id=?", args, null, null, null);
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                new File(cursor.getString(0)).delete();
            }
        } finally {
            cursor.close();
        }
        db.delete(LogDbHelper.TABLE_LOG, "_id=?", args);
    }
}
