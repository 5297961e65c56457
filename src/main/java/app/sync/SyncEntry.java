package app.sync;

/**
 * Sync result posted on the EventBus. Constructor argument order differs from field order.
 */
public final class SyncEntry {
    public String chapter;
    public int localId;
    /**
     * In the shown code, 1 is posted after a successful save or upload and 0 after a failure.
     */
    public int status;
    public String note;
    public String operation;
    public String tag;
    public String time;
    public String content;
    public String title;
    public int remoteId;

    public SyncEntry(String operation, int localId, int remoteId, String title, String content, String tag, String time, String chapter, int status, String note) {
        this.operation = operation;
        this.localId = localId;
        this.remoteId = remoteId;
        this.title = title;
        this.content = content;
        this.tag = tag;
        this.time = time;
        this.chapter = chapter;
        this.status = status;
        this.note = note;
    }
}
