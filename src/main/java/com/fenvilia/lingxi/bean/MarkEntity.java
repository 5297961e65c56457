/*
 * Gson-mapped record of a mark, where each @SerializedName value sets the JSON key, so Title is
 * read from "title", Share from "share" and so on, whatever the Java field is called. Renaming a
 * field leaves the JSON format unchanged, but editing an annotation value changes it. getContent
 * turns a missing content into "", while the other string getters return null when their key was
 * absent.
 */
package com.fenvilia.lingxi.bean;

import com.google.gson.annotations.SerializedName;

public class MarkEntity{
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String Title;

    @SerializedName("content")
    private String Content;

    @SerializedName("book")
    private String Book;

    @SerializedName("chara")
    private String Chara;

    @SerializedName("user")
    private String User;

    @SerializedName("updateTime")
    private String updateTime;

    /**
     * Share is a primitive int, so a JSON object without "share" leaves it at 0 rather than null.
     */
    @SerializedName("share")
    private int Share;

    public String getBook(){
        return this.Book;
    }
    public String getChara(){
        return this.Chara;
    }
    public String getContent(){
        return this.Content == null ? "" : this.Content;
    }
    public String getId(){
        return this.id;
    }
    public int getShare() {
        return Share;
    }
    public String getTitle(){
        return this.Title;
    }
    public String getUpdateTime(){
        return this.updateTime;
    }
    public String getUser(){
        return this.User;
    }

    public void setBook(String book){
        this.Book=book;
    }
    public void setChara(String chara){
        this.Chara=chara;
    }
    public void setContent(String content){
        this.Content=content;
    }
    public void setId(String objectId){
        this.id=objectId;
    }
    public void setShare(int share) {
        Share = share;
    }
    public void setTitle(String title){
        this.Title=title;
    }
    public void setUpdateTime(String updatedAt){
        this.updateTime=updatedAt;
    }
    public void setUser(String user){
        this.User=user;
    }
}
