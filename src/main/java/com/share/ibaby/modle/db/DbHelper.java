package com.share.ibaby.modle.db;

import android.content.Context;

import com.dv.orm.db.DataBase;

/**
 * The app's one database: every entity of com.share.ibaby.entity is cached here. It is opened
 * on first use; MyApplication.logout drops it (database, instance) so the next use opens it again.
 * Its callers ask for it under several names (getInstance, getHelper, getDb, getSaveDb,
 * getDatabase, getDataBase); they all give the same database.
 */
public class DbHelper {
    static final String DB_NAME = "ibaby.db";

    public static DataBase database;
    /**
     * Set only from getDatabase, so both fields hold the same object. Clearing only database would
     * leave getInstance on the old one.
     */
    public static DataBase instance;

    public static synchronized DataBase getDatabase(Context context) {
        if (database == null) {
            // The application context, so the database never keeps an activity.
            database = new DataBase(context.getApplicationContext(), DB_NAME);
        }
        return database;
    }

    public static synchronized DataBase getInstance(Context context) {
        if (instance == null) {
            instance = getDatabase(context);
        }
        return instance;
    }

    public static DataBase getDataBase(Context context) {
        return getDatabase(context);
    }

    public static DataBase getHelper(Context context) {
        return getInstance(context);
    }

    public static DataBase getDb(Context context) {
        return getInstance(context);
    }

    public static DataBase getSaveDb(Context context) {
        return getInstance(context);
    }
}
