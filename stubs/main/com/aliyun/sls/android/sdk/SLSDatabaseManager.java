// Log service replacement: the SQLite table where log
// groups wait for a client.
package com.aliyun.sls.android.sdk;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SLSDatabaseManager {

    private static final String TABLE = "sls_log_cache";
    private static SLSDatabaseManager instance;
    private final SQLiteOpenHelper helper;

    private SLSDatabaseManager() {
        helper = new SQLiteOpenHelper(ActivityThread.currentApplication(), "sls_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, endpoint TEXT,"
                        + " project TEXT, store TEXT, json TEXT, timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SLSDatabaseManager getInstance() {
        if (instance == null) {
            instance = new SLSDatabaseManager();
        }
        return instance;
    }

    public synchronized void insertRecordIntoDB(LogEntity entity) {
        ContentValues values = new ContentValues();
        values.put("endpoint", entity.endPoint);
        values.put("project", entity.project);
        values.put("store", entity.store);
        values.put("json", entity.jsonString);
        values.put("timestamp", entity.timestamp);
        entity.id = helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized List<LogEntity> queryRecordFromDB() {
        List<LogEntity> records = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "endpoint", "project", "store", "json", "timestamp"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                LogEntity entity = new LogEntity();
                entity.id = cursor.getLong(0);
                entity.endPoint = cursor.getString(1);
                entity.project = cursor.getString(2);
                entity.store = cursor.getString(3);
                entity.jsonString = cursor.getString(4);
                entity.timestamp = cursor.getLong(5);
                records.add(entity);
            }
        }
        return records;
    }

    public synchronized void deleteRecordFromDB(LogEntity entity) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.id)});
    }
}
