/*
 * Collects request fields in insertion order: text fields for a form-encoded body through
 * toFormString, and files whose presence, reported by hasFiles, marks the request as multipart.
 */
package com.dv.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a request: text fields, sent as a form post, and file parts, which turn the
 * post into multipart/form-data. Serializable, so an upload can travel in a Parcel.
 */
public class RequestParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion-ordered, so toFormString emits fields in the order they were put; putting a key
     * again replaces its value but keeps its first position.
     */
    final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void put(String key, String value) {
        // A null key or value is dropped without error.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        // The file must exist when added, even if the key is null and the file is then not kept.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    /**
     * Joins URL-encoded pairs with '&': fields a="x y" and b="1" under UTF-8 give "a=x+y&b=1"; no
     * fields give an empty string.
     */
    String toFormString(String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), charset));
        }
        return sb.toString();
    }
}
