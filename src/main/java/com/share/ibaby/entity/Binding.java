/*
 * Holds an account binding: an open id, an auth type and a user id, with a toString for logging.
 */
package com.share.ibaby.entity;

public class Binding {
    /**
     * The uid argument is stored in the Id field.
     */
    public Binding(String openId, int authType, String uid) {
        OpenId = openId;
        AuthType =authType;
        Id = uid;
    }

    public Binding() {

    }

    public String OpenId;
    public int AuthType;

    public String Id;

    @Override
    public String toString() {
        return "Binding{" +
                "OpenId='" + OpenId + '\'' +
                ", AuthType='" + AuthType + '\'' +
                ", Id='" + Id + '\'' +
                '}';
    }
}
