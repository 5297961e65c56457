/*
 * Holds a server reply's data map; getData hands back that same map, or null when the reply
 * carried none.
 */
package com.fenvilia.lingxi.bean;

import java.util.Map;

/**
 * The server's reply {code, data}, read by Gson; data maps a name ("Book", "Chapter", "Page") to
 * its list.
 */
public class CloudResult {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
