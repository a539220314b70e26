package com.dv.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * What SQLite does when a write meets a row with the same key.
 */
public enum ConflictAlgorithm {
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int sqliteValue;

    ConflictAlgorithm(int sqliteValue) {
        this.sqliteValue = sqliteValue;
    }
}
