/*
 * Holds a result code, a string-keyed data map and a message. Each setter returns the same
 * instance, so calls can be chained, and a field that is never set stays 0 or null.
 */
package com.fenvilia.lingxi.bean;

import java.util.Map;

public class DataBaseResult {
    private int code;
    private Map<String,Object> data;
    private String message;

    public int getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public DataBaseResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DataBaseResult setData(Map<String, Object> data) {
        this.data = data;
        return this;
    }

    public DataBaseResult setMessage(String message) {
        this.message = message;
        return this;
    }
}
