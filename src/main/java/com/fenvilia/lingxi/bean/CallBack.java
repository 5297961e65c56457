/*
 * Holds one server reply's numeric code and info text. Fields absent from the JSON keep 0 and
 * null.
 */
package com.fenvilia.lingxi.bean;

/**
 * The server's reply {code, info}, read by Gson.
 */
public class CallBack {
    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
