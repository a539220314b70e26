/*
 * Stores shown push notifications in their own SQLite database through a lazily created singleton
 * helper. save turns one XGNotification into a row of the notification table, which onCreate
 * builds on the first open.
 */
package com.share.ibaby.modle.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.share.ibaby.entity.XGNotification;

/**
 * Keeps the push notifications that were shown, in a table of their own database.
 */
public class NotificationStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "xg_notification.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "notification";

    private static NotificationStore instance;

    private NotificationStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Static synchronized, so two threads asking at once still get the same helper; keeping the
     * application context stops the helper from holding on to a screen.
     */
    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                + " title TEXT, content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a version change the table is dropped and rebuilt, so the stored notifications are
        // lost; with DB_VERSION at 1 this does not run yet.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void save(XGNotification notification) {
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsg_id());
        values.put("title", notification.getTitle());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdate_time());
        // Each call adds a new row with its own autoincrement id; nothing is unique on msg_id, so
        // saving the same notification twice gives two rows.
        getWritableDatabase().insert(TABLE, null, values);
    }
}
