/*
 * Plain mutable record of a mark: book, character, content, object id, title, update time and user
 * as strings, plus a share flag, with no checks on any value.
 */
package com.fenvilia.lingxi.bean;

public class Mark {
    private String Book;
    private String Chara;
    private String Content;
    private String ObjectId;
    /**
     * Share is a boxed Boolean, so getShare returns null until setShare is called, and unboxing
     * that into a boolean throws NullPointerException.
     */
    private Boolean Share;
    private String Title;
    private String UpdatedAt;
    private String User;

    public String getBook(){
        return this.Book;
    }
    public String getChara(){
        return this.Chara;
    }
    public String getContent(){
        return this.Content;
    }
    public String getObjectId(){
        return this.ObjectId;
    }
    public Boolean getShare(){
        return this.Share;
    }
    public String getTitle(){
        return this.Title;
    }
    public String getUpdatedAt(){
        return this.UpdatedAt;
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
    public void setObjectId(String objectId){
        this.ObjectId=objectId;
    }
    public void setShare(Boolean share){
        this.Share=share;
    }
    public void setTitle(String title){
        this.Title=title;
    }
    public void setUpdatedAt(String updatedAt){
        this.UpdatedAt=updatedAt;
    }
    public void setUser(String user){
        this.User=user;
    }
}
