/*
 * Ten public mutable fields, all filled from the constructor. Both senders set operation to "Sync"
 * and set status to 1 after a successful save or upload, 0 otherwise.
 */
package app.sync;

/**
 * Sync result posted on the EventBus. Constructor argument order differs from field order.
 */
public final class SyncEntry {
    public String onlineId;
    public int position;
    public int status;
    public String chapter;
    public String operation;
    public String time;
    public String tag;
    public String content;
    public String title;
    public int markId;

    public SyncEntry(String operation, int position, int markId, String title, String content, String time, String tag, String onlineId, int status, String chapter) {
        this.operation = operation;
        this.position = position;
        this.markId = markId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.tag = tag;
        this.onlineId = onlineId;
        this.status = status;
        this.chapter = chapter;
    }
}
