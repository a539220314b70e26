/*
 * Opens one shared SQLite database, created at version 1 with a contacts table and an invitations
 * table, through a lazily built singleton. UserDao and ConversationDeleter reach it through
 * getInstance, and closeDatabase drops the singleton so that the next call builds a new one.
 */
package com.share.ibaby.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The IM side's database: contacts (UserDao) and received invitations (ConversationDeleter).
 * MyApplication closes it when the user logs out; the next use opens it again.
 */
public class ImDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "im.db";
    static final String USER_TABLE = "users";
    static final String MESSAGE_TABLE = "invite_messages";

    private static ImDbHelper instance;

    private ImDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized ImDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context lets the shared helper outlive any one screen.
            instance = new ImDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, and that is what lets UserDao's replace-on-conflict insert
        // swap out a contact with the same name.
        db.execSQL("CREATE TABLE " + USER_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
        db.execSQL("CREATE TABLE " + MESSAGE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
                + "groupid TEXT, reason TEXT, status TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDatabase() {
        // This is the same lock the static synchronized getInstance takes, so a close and a fresh
        // open cannot interleave; the instance check leaves a newer helper in place.
        synchronized (ImDbHelper.class) {
            close();
            if (instance == this) {
                instance = null;
            }
        }
    }
}
