/*
 * Public mutable record of six item fields. The constructor passes content, des, cur and sort to
 * Logger.checkNotNull before storing them, but not name.
 */
package app.sync;

import app.util.Logger;

public final class ItemRecord {
    public String content;
    public String sort;
    public String current;
    public String description;
    public Integer priority;
    public String name;

    public ItemRecord(String name, int priority, String content, String des, String cur, String sort) {
        Logger.checkNotNull(content, "content");
        Logger.checkNotNull(des, "des");
        Logger.checkNotNull(cur, "cur");
        Logger.checkNotNull(sort, "sort");
        this.name = name;
        this.content = content;
        this.description = des;
        // The int argument is boxed, so priority holds a non-null Integer right after
        // construction.
        this.priority = priority;
        this.current = cur;
        this.sort = sort;
    }
}
