/*
 * Mutable record of a book entry with an int id, a cover, a book name, content and a priority.
 */
package com.fenvilia.lingxi.bean;

import app.util.Logger;

public final class MarkBook {
    public static final int $stable = 8;
    private int id;

    private String Book,Content,Cover;

    /**
     * Unlike Cover, Book and Content, Priority is not passed to Logger.checkNotNullParameter in
     * the constructor or in setPriority, so it alone may hold null.
     */
    private String Priority;

    public MarkBook(int id, String cover, String book, String content, String priority) {
        Logger.checkNotNullParameter(cover, "Cover");
        Logger.checkNotNullParameter(book, "Book");
        Logger.checkNotNullParameter(content, "Content");
        this.id = id;
        this.Cover = cover;
        this.Book = book;
        this.Content = content;
        this.Priority = priority;
    }

    public final String getBook() {
        return Book;
    }

    public final String getContent() {
        return Content;
    }

    public final String getCover() {
        return Cover;
    }

    public final int getId() {
        return id;
    }

    public final String getPriority() {
        return Priority;
    }

    public final void setBook(String book) {
        Logger.checkNotNullParameter(book, "<set-?>");
        this.Book = book;
    }

    public final void setContent(String content) {
        Logger.checkNotNullParameter(content, "<set-?>");
        this.Content = content;
    }

    public final void setCover(String cover) {
        Logger.checkNotNullParameter(cover, "<set-?>");
        this.Cover = cover;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPriority(String priority) {
        this.Priority = priority;
    }
}
