/*
 * Compares one downloaded mark, owner.marks at position, with the local rows a query returned, and
 * makes the local table match it. There is an insert when no row exists, an update when the stored
 * content differs, and a log line when it is the same. The callback for the last position then
 * either ends the pull at this page or moves on to the next one. stopLoading, pageCount and
 * columnCount on MarkFragment are shared by all callbacks of a page.
 */
package app.ui;

import app.text.TextBuilder;

import app.util.Logger;

import app.core.DataBaseCallback;
import app.markdown.list.MapUtils;
import app.markdown.tools.AppSettings;
import app.markdown.tools.DateFormatFactory;
import app.markdown.tools.TimeFormatUtil;
import app.util.RecordWriter;
import app.sync.SyncState;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class MarkQueryCallback implements DataBaseCallback {
    public final MarkFragment owner;
    public final int position;
    public final String bookTag;
    public final String chapterTag;
    public final int page;

    @Override
    public final void onResult(DataBaseResult result) {
        Objects.requireNonNull(owner);
        // Only code 200 is looked at. Any other code writes nothing and leaves stopLoading as it
        // was, but the last mark still updates paging, so the pull does not wait on it forever.
        if (result.getCode() == 200) {
            List list = (List) result.getData().get("data");
            // stopLoading stays true only when the mark already matches. Each 200 result
            // overwrites it, so the last-position check sees whatever the most recent one left.
            owner.stopLoading = true;
            if (list.size() == 0) {
                owner.stopLoading = false;
                owner.loadDefaultMode();
                // The new row's object id gets the suffix "new", so id "abc" is stored as
                // "abcnew". The timestamp is the current time as yyyy-MM-dd HH:mm:ss.
                RecordWriter.insertMark(owner.markQuery, null, owner.marks.get(position).getTitle(), bookTag, owner.marks.get(position).getContent(), TimeFormatUtil.formatCurrentTime(DateFormatFactory.createDateFormat("yyyy-MM-dd HH:mm:ss", "pattern", "yyyy-MM-dd HH:mm:ss"), "sDateFormat.format(java.util.Date())"), owner.marks.get(position).getObjectId() + "new", 1, chapterTag, AppSettings.readMode, 0);
            } else if (!owner.marks.get(position).getContent().contentEquals(String.valueOf(((Map) list.get(0)).get("content")))) {
                owner.stopLoading = false;
                RecordWriter.updateMark(owner.markQuery, null, MapUtils.getInt((Map) list.get(0), "id"), owner.marks.get(position).getTitle(), owner.marks.get(position).getContent(), bookTag, TimeFormatUtil.formatCurrentTime(DateFormatFactory.createDateFormat("yyyy-MM-dd HH:mm:ss", "pattern", "yyyy-MM-dd HH:mm:ss"), "sDateFormat.format(java.util.Date())"), owner.marks.get(position).getObjectId() + "new", 1, chapterTag, -1, -1);
            } else {
                Logger.log(TextBuilder.of("内容相同: ").append(((Map) list.get(0)).get("title")).toString(), "s");
            }
        }
        if (position == owner.marks.size() - 1) {
            // Example: if the last mark matched and manualSync is false, pageCount becomes this
            // page and loading ends. After any write, or during a manual sync, pageCount goes up
            // by one instead.
            if (owner.stopLoading && !owner.manualSync) {
                owner.pageCount = page;
                Logger.log("结束拉取", "s");
                SyncState.getInstance().setLoading(false);
            } else {
                Logger.log("继续拉取", "s");
                owner.pageCount++;
            }
            owner.columnCount = 0;
        }
    }

    public MarkQueryCallback(MarkFragment fragment, int position, String bookTag, String chapterTag, int page) {
        this.owner = fragment;
        this.position = position;
        this.bookTag = bookTag;
        this.chapterTag = chapterTag;
        this.page = page;
    }
}
