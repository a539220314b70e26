/*
 * Stores entity objects as rows of one SQLite file, with one table per class, described by
 * EntityTable.of(class). Every operation reaches the database through db(table), which runs the
 * class's create statement the first time this instance uses that class. insert and save differ
 * only in the conflict rule: a duplicate key is skipped or replaces the old row. Batch writes and
 * updates run inside one transaction. Reads turn each cursor row back into an entity.
 */
package com.dv.orm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dv.orm.db.assit.QueryBuilder;
import com.dv.orm.db.model.ColumnsValue;
import com.dv.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * One SQLite database file holding entity objects: each class annotated with
 * {@link com.dv.orm.db.annotation.Table} gets its own table, created the first time the class is used.
 */
public class DataBase {
    /**
     * Opens the file lazily on the first getWritableDatabase call.
     */
    private final SQLiteOpenHelper helper;
    /**
     * Classes whose create statement has already run through this instance; it is not shared with
     * other DataBase objects.
     */
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    public DataBase(Context context, String name) {
        // Version 1 with empty onCreate and onUpgrade: tables are made by db(), not by the helper.
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The writable database with the table of the class in it. */
    private SQLiteDatabase db(EntityTable table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Locking makes the check and the add one step, so two threads do not both run the create
        // for one class.
        synchronized (created) {
            if (!created.contains(table.entityClass)) {
                db.execSQL(table.createSql());
                created.add(table.entityClass);
            }
        }
        return db;
    }

    /** Adds the row; returns its row id, or -1 when a row with the same key exists. */
    public long insert(Object entity) {
        // With CONFLICT_IGNORE, SQLite returns -1 when the row is skipped.
        return write(entity, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public int insert(Collection<?> entities) {
        return writeAll(entities, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Adds the row, replacing the one with the same key. */
    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int save(Collection<?> entities) {
        return writeAll(entities, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private long write(Object entity, int conflict) {
        EntityTable table = EntityTable.of(entity.getClass());
        boolean numberIt = table.keyUnassigned(entity);
        long rowId = db(table).insertWithOnConflict(table.name, null, table.toValues(entity, !numberIt), conflict);
        // When the key was unassigned, the new row id is written back into the entity; a -1 leaves
        // the entity as it was.
        if (numberIt && rowId != -1) {
            table.setKey(entity, rowId);
        }
        return rowId;
    }

    private int writeAll(Collection<?> entities, int conflict) {
        // Null or empty input returns 0 without opening the database.
        if (entities == null || entities.isEmpty()) return 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // The nested write calls use the same helper database, so they join this transaction; an
        // exception skips setTransactionSuccessful, and endTransaction then rolls everything back.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                // Counts only rows actually written: three entities, one of them a duplicate under
                // IGNORE, give 2.
                if (write(entity, conflict) != -1) count++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Writes every stored field of the entity into the row with its key; returns the rows changed. */
    public int update(Object entity) {
        EntityTable table = EntityTable.of(entity.getClass());
        // Matches on the backquoted key column, with the key value turned into a string; returns 0
        // when no row has that key.
        return db(table).update(table.name, table.toValues(entity, false),
                "`" + table.keyColumn + "` = ?", new String[]{String.valueOf(table.keyValue(entity))});
    }

    public int update(Collection<?> entities) {
        if (entities == null || entities.isEmpty()) return 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                // Adds up the per-entity counts, so entities whose key matches no row add nothing.
                count += update(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Writes the given values into the given columns of the entity's row. A null entity (a row
     * that queryById did not find) changes nothing.
     */
    public int update(Object entity, ColumnsValue columnsValue, ConflictAlgorithm conflictAlgorithm) {
        if (entity == null) return 0;
        EntityTable table = EntityTable.of(entity.getClass());
        ContentValues values = new ContentValues();
        // Columns and values are paired by index, so values needs at least as many entries as
        // columns.
        for (int i = 0; i < columnsValue.columns.length; i++) {
            EntityTable.put(values, columnsValue.columns[i], columnsValue.values[i]);
        }
        // The caller's conflict choice is handed to SQLite as its own conflict constant.
        return db(table).updateWithOnConflict(table.name, values, "`" + table.keyColumn + "` = ?",
                new String[]{String.valueOf(table.keyValue(entity))}, conflictAlgorithm.sqliteValue);
    }

    /** Removes the entity's row (found by its key). */
    public int delete(Object entity) {
        EntityTable table = EntityTable.of(entity.getClass());
        return db(table).delete(table.name, "`" + table.keyColumn + "` = ?",
                new String[]{String.valueOf(table.keyValue(entity))});
    }

    /** Removes every row of the class. */
    public int delete(Class<?> entityClass) {
        return deleteAll(entityClass);
    }

    public int deleteAll(Class<?> entityClass) {
        EntityTable table = EntityTable.of(entityClass);
        // A null where clause deletes every row and returns how many were removed.
        return db(table).delete(table.name, null, null);
    }

    public long queryCount(Class<?> entityClass) {
        EntityTable table = EntityTable.of(entityClass);
        // Runs a count query; it does not load the rows.
        return DatabaseUtils.queryNumEntries(db(table), table.name);
    }

    public long queryCount(QueryBuilder builder) {
        EntityTable table = EntityTable.of(builder.getQueryClass());
        return DatabaseUtils.queryNumEntries(db(table), table.name, builder.getWhere(), builder.getWhereArgs());
    }

    public <T> ArrayList<T> queryAll(Class<T> entityClass) {
        return read(EntityTable.of(entityClass), null, null, null, null, null);
    }

    public ArrayList query(QueryBuilder builder) {
        return read(EntityTable.of(builder.getQueryClass()), builder.getColumns(), builder.getWhere(),
                builder.getWhereArgs(), builder.getOrderBy(), builder.getLimit());
    }

    /** The entity whose key is id, or null. */
    public <T> T queryById(String id, Class<T> entityClass) {
        EntityTable table = EntityTable.of(entityClass);
        table.requireKey();
        // The id is bound as a string argument, not pasted into the SQL.
        ArrayList<T> found = read(table, null, "`" + table.keyColumn + "` = ?", new String[]{id}, null, null);
        // Only the first matching row is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> read(EntityTable table, String[] columns, String where, String[] whereArgs,
                                  String orderBy, String limit) {
        ArrayList<T> list = new ArrayList<T>();
        // Null columns read every column; the group-by and having arguments are always null here.
        Cursor cursor = db(table).query(table.name, columns, where, whereArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add((T) table.fromCursor(cursor));
            }
        } finally {
            // Closed in finally, so the cursor is released even when fromCursor throws.
            cursor.close();
        }
        return list;
    }
}
