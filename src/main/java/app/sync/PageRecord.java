package app.sync;

import app.util.Logger;

/**
 * 文档记录信息
 */
public final class PageRecord {
    /**
     * 操作
     */
    public String operation;
    /**
     * 表名
     */
    public String table;
    /**
     * 文档内容
     */
    public String content;
    /**
     * 书ID
     */
    public String book;
    /**
     * 文档人物
     */
    public String chara;
    /**
     * 状态
     */
    public String status;

    /**
     * 创建
     *
     * @param operation 操作
     * @param table     表名
     * @param content 文档内容
     * @param book    文档所属书ID
     */
    public PageRecord(String operation, String table, String content, String book) {
        // chara and status are not set by this constructor and stay null.
        Logger.log(content,"val2");
        Logger.log(book,"val3");
        this.operation = operation;
        this.table = table;
        this.content = content;
        this.book = book;
    }

    /**
     * 创建
     *
     * @param operation 操作
     * @param table     表名
     * @param content 文档内容
     * @param book    文档所属书ID
     * @param chara   文档人物ID
     */
    public PageRecord(String operation, String table, String content, String book, String chara) {
        // status is not set here and stays null.
        Logger.log(content,"val2");
        Logger.log(book,"val3");
        Logger.log(chara,"val4");
        this.operation = operation;
        this.table = table;
        this.content = content;
        this.book = book;
        this.chara = chara;
    }

    /**
     * 创建
     *
     * @param operation 操作
     * @param table     表名
     * @param content 文档内容
     * @param book    文档所属书ID
     * @param chara   文档人物ID
     * @param state   当前状态
     */
    public PageRecord(String operation, String table, String content, String book, String chara, String state) {
        // Every argument except operation and table is written to the log before being stored, so
        // page content appears in the log.
        Logger.log(content,"val2");
        Logger.log(book,"val3");
        Logger.log(chara,"val4");
        Logger.log(state,"val5");

        this.operation = operation;
        this.table = table;
        this.content = content;
        this.book = book;
        this.chara = chara;
        this.status = state;
    }
}
