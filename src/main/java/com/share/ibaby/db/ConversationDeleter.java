package com.share.ibaby.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.share.ibaby.entity.im.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The invitations received over IM, stored in ImDbHelper's database. They go with the
 * conversation: deleting a conversation or a contact deletes the invitations from that user.
 */
public class ConversationDeleter {
    private final Context context;

    public ConversationDeleter(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        return ImDbHelper.getInstance(context).getWritableDatabase();
    }

    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("reason", message.getReason());
        values.put("status", message.getStatus() == null ? null : message.getStatus().name());
        values.put("time", message.getTime());
        db().insert(ImDbHelper.MESSAGE_TABLE, null, values);
    }

    /** The stored invitations, newest first. */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> messages = new ArrayList<InviteMessage>();
        Cursor cursor = db().query(ImDbHelper.MESSAGE_TABLE,
                new String[]{"username", "groupid", "reason", "status", "time"},
                null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                InviteMessage message = new InviteMessage();
                message.setFrom(cursor.getString(0));
                message.setGroupId(cursor.getString(1));
                message.setReason(cursor.getString(2));
                if (!cursor.isNull(3)) {
                    message.setStatus(InviteMessage.InviteMesageStatus.valueOf(cursor.getString(3)));
                }
                message.setTime(cursor.getLong(4));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /** Deletes the invitations from this user. */
    public void deleteMessage(String from) {
        db().delete(ImDbHelper.MESSAGE_TABLE, "username = ?", new String[]{from});
    }

    /** Deletes what is stored for the conversation with this user (its invitations). */
    public void delete(String username) {
        deleteMessage(username);
    }
}
