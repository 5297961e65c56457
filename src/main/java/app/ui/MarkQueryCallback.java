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

/**
 * Handles the database lookup for one mark, chosen by position in the owner's marks list, and
 * decides whether the sync keeps paging after that mark.
 */
public final class MarkQueryCallback implements DataBaseCallback {
    public final MarkFragment owner;
    public final int position;
    public final String typeName;
    public final String barTag;
    public final int timeOffset;

    @Override
    public final void onResult(DataBaseResult result) {
        MarkFragment fragment = owner;
        int index = position;
        String type = typeName;
        String tag = barTag;
        int offset = timeOffset;
        int zero = MarkFragment.ZERO;
        Objects.requireNonNull(fragment);
        // Only code 200 is looked at. Any other code writes nothing and leaves stopLoading as it
        // was, but the last mark still updates paging, so the pull does not wait on it forever.
        if (result.getCode() == 200) {
            List list = (List) result.getData().get("data");
            // Both write branches reset this to false. It stays true only when the stored row
            // already has the same content.
            fragment.stopLoading = true;
            if (list.size() == 0) {
                fragment.stopLoading = false;
                fragment.loadDefaultMode();
                // An empty result means the mark has no stored row yet, so it is inserted with
                // "new" appended to its objectId.
                RecordWriter.insertMark(fragment.markQuery, null, fragment.marks.get(index).getTitle(), type, fragment.marks.get(index).getContent(), TimeFormatUtil.formatCurrentTime(DateFormatFactory.createDateFormat("yyyy-MM-dd HH:mm:ss", "pattern", "yyyy-MM-dd HH:mm:ss"), "sDateFormat.format(java.util.Date())"), fragment.marks.get(index).getObjectId() + "new", 1, tag, AppSettings.readMode, 0);
            } else if (!fragment.marks.get(index).getContent().contentEquals(String.valueOf(((Map) list.get(0)).get("content")))) {
                fragment.stopLoading = false;
                RecordWriter.updateMark(fragment.markQuery, null, MapUtils.getInt((Map) list.get(0), "id"), fragment.marks.get(index).getTitle(), fragment.marks.get(index).getContent(), type, TimeFormatUtil.formatCurrentTime(DateFormatFactory.createDateFormat("yyyy-MM-dd HH:mm:ss", "pattern", "yyyy-MM-dd HH:mm:ss"), "sDateFormat.format(java.util.Date())"), fragment.marks.get(index).getObjectId() + "new", 1, tag, -1, -1);
            } else {
                Logger.log(TextBuilder.of("内容相同: ").append(((Map) list.get(0)).get("title")).toString(), "s");
            }
        }
        // Only the callback for the last mark updates paging, so its stopLoading value decides
        // between ending the pull and fetching the next page.
        if (index == fragment.marks.size() - 1) {
            if (fragment.stopLoading && !fragment.manualSync) {
                fragment.pageCount = offset;
                Logger.log("结束拉取", "s");
                SyncState.getInstance().setLoading(false);
            } else {
                Logger.log("继续拉取", "s");
                fragment.pageCount++;
            }
            fragment.columnCount = 0;
        }
    }

    public MarkQueryCallback(MarkFragment fragment, int position, String typeName, String barTag, int timeOffset) {
        this.owner = fragment;
        this.position = position;
        this.typeName = typeName;
        this.barTag = barTag;
        this.timeOffset = timeOffset;
    }
}
