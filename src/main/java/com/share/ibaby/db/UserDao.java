/*
 * Reads and writes IM contacts in ImDbHelper's users table, getting the database from the shared
 * helper on each call. saveContactList wipes the table and writes the whole list inside one
 * transaction, saveContact inserts or replaces a row by user name, and getContactList loads every
 * row into a map keyed by user name.
 */
package com.share.ibaby.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.share.ibaby.entity.im.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM contacts stored in ImDbHelper's database.
 */
public class UserDao {
    private final Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        return ImDbHelper.getInstance(context).getWritableDatabase();
    }

    /** Replaces the stored contacts with these (done after each IM login). */
    public void saveContactList(List<User> contacts) {
        SQLiteDatabase db = db();
        // saveContact fetches the database again through db(), but the helper hands back the same
        // open database, so its inserts join this transaction; if one throws, endTransaction runs
        // without setTransactionSuccessful and rolls back the delete too, leaving the old contacts
        // in place.
        db.beginTransaction();
        try {
            // With an empty list the table is just left empty.
            db.delete(ImDbHelper.USER_TABLE, null, null);
            for (User user : contacts) {
                saveContact(user);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveContacts(List<User> contacts) {
        saveContactList(contacts);
    }

    /** Adds the contact, or replaces the one with the same user name. */
    public void saveContact(User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("header", user.getHeader());
        db().insertWithOnConflict(ImDbHelper.USER_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteContact(String username) {
        db().delete(ImDbHelper.USER_TABLE, "username = ?", new String[]{username});
    }

    /** The stored contacts by user name. */
    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<String, User>();
        // No ordering is requested, and the HashMap keeps none anyway.
        Cursor cursor = db().query(ImDbHelper.USER_TABLE, new String[]{"username", "nick", "header"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUsername(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setHeader(cursor.getString(2));
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
