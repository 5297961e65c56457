/*
 * Callback for the lookup of one downloaded WebDAV page in the local mark table. A matching row
 * with equal content sets the owner's stopLoading flag and logs the title. Otherwise RecordWriter
 * writes the page with isOnline 1 and the given chapter tag.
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
import app.webdav.RemoteEntry;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Handles the database lookup for one page read from the WebDAV tree: the mark with the page's
 * book, chapter and title is inserted when missing, or updated when its content differs from the
 * downloaded text. Either way the row is stored as online.
 */
public final class RemotePageCallback implements DataBaseCallback {
    public final MarkFragment owner;
    public final RemoteEntry entry;
    public final String bookName;
    public final StringBuilder text;
    public final String chapterTag;

    @Override
    public final void onResult(DataBaseResult result) {
        Objects.requireNonNull(owner);
        // Only code 200 is handled, as in MarkQueryCallback.
        if (result.getCode() == 200) {
            // The rows come back as a List of Maps under "data". A reply without that key gives
            // null, and list.size() then throws.
            List list = (List) result.getData().get("data");
            // The title is the file name without ".md", as readRemotePage looked it up.
            String title = entry.getName().replace(".md", "");
            String content = text.toString();
            String time = TimeFormatUtil.formatCurrentTime(DateFormatFactory.createDateFormat("yyyy-MM-dd HH:mm:ss", "pattern", "yyyy-MM-dd HH:mm:ss"), "sDateFormat.format(java.util.Date())");
            // An empty result means there is no local copy. The row is inserted with rank 0, the
            // current read mode, onlineId "undefined" and no callback, so its new id is not
            // reported.
            if (list.size() == 0) {
                owner.loadDefaultMode();
                RecordWriter.insertMark(owner.markQuery, null, title, bookName, content, time, "undefined", 1, chapterTag, AppSettings.readMode, 0);
            } else if (!content.contentEquals(String.valueOf(((Map) list.get(0)).get("content")))) {
                // The update keeps the first row's id and onlineId and passes -1 for mode and
                // rank, so both keep their stored values. Only the first row is compared and
                // written, even if several match.
                RecordWriter.updateMark(owner.markQuery, null, MapUtils.getInt((Map) list.get(0), "id"), title, content, bookName, time, String.valueOf(((Map) list.get(0)).get("onlineId")), 1, chapterTag, -1, -1);
            } else {
                // A page already stored with the same content stops the pull of its chapter,
                // unless the sync is manual.
                owner.stopLoading = true;
                Logger.log(TextBuilder.of("内容相同: ").append(title).toString(), "s");
            }
        }
    }

    public RemotePageCallback(MarkFragment fragment, RemoteEntry entry, String bookName, StringBuilder text, String chapterTag) {
        this.owner = fragment;
        this.entry = entry;
        this.bookName = bookName;
        this.text = text;
        this.chapterTag = chapterTag;
    }
}
