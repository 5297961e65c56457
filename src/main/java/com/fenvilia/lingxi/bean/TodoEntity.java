/*
 * Gson-mapped to-do item whose JSON keys come from the @SerializedName values. isFinish and
 * isRepeat are ints rather than booleans, so the JSON has to carry numbers for them, and a missing
 * key leaves 0, as it does for id.
 */
package com.fenvilia.lingxi.bean;

import com.google.gson.annotations.SerializedName;

public class TodoEntity{
    @SerializedName("content")
    private String Content;

    @SerializedName("id")
    private int id;

    @SerializedName("isFinish")
    private int isFinish;

    @SerializedName("isRepeat")
    private int isRepeat;

    @SerializedName("time")
    private String Time;

    public String getContent() {
        return Content;
    }

    public int getId() {
        return id;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public String getTime() {
        return Time;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setTime(String time) {
        Time = time;
    }
}
