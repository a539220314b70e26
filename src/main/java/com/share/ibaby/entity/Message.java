package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;

/**
 * The body of a chat message, sent as JSON text: type 10 text, 11 image, 12 location,
 * 13 voice, 14 topic; message is the text (or the uploaded file's name, or the address),
 * ext the local file path, location the JSON of the point.
 */
public class Message {

    private int type;
    private String message;
    private String ext;
    private String location;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public static String getJsonStr(Message message) {
        return JSON.toJSONString(message);
    }

    /**
     * Reads a message body; null when the text is not such a JSON object (a plain text message).
     */
    public static Message getMessage(String json) {
        if (json == null) {
            return null;
        }
        String text = json.trim();
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            return JSON.parseObject(text, Message.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
