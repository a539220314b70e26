package com.share.ibaby.entity.im;

/**
 * An IM contact (or one of the list's fixed entries such as "item_new_friends"), kept in
 * MyApplication's contact map and in the IM database (UserDao).
 */
public class User {
    private String username;
    private String nick;
    private String header;
    private int unreadMsgCount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** The letter the contact list sorts it under. */
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** Unread notices (held in memory only). */
    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
