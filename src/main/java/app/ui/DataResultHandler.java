/*
 * Copies a database query result into AppState's shared lists. Kind 0 appends each row's "tag" and
 * "content" to tags and tagContents. Any other kind appends each row's "chapter" and "content" to
 * chapterTitles and chapterContents. Rows are only appended, never cleared first, so repeated
 * results add up, and each pair grows together and stays index-aligned.
 */
package app.ui;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.List;
import java.util.Map;

import app.core.DataBaseCallback;

public final class DataResultHandler implements DataBaseCallback {

     public final int kind;
     public final AppState owner;

    public DataResultHandler(AppState app, int kind){
        this.kind = kind;
        owner = app;
    }

    @Override
    public final void onResult(DataBaseResult dataBaseResult) {
        int index = 0;
        switch (kind) {
            case 0: {
                // Only code 200 is handled. Any other code leaves the lists unchanged, and a 200
                // result must hold a list under "data".
                if (dataBaseResult.getCode() == 200) {
                    List list = (List) dataBaseResult.getData().get("data");
                    if (list.size() != 0) {
                        for (; index < list.size(); index++) {
                            // String.valueOf turns a missing key into the text "null", so the row
                            // still adds one entry to each list of the pair. For example, the rows
                            // [{tag:a, content:x}, {tag:b}] give tags [a, b] and tagContents [x,
                            // null].
                            String tag = String.valueOf(((Map) list.get(index)).get("tag"));
                            owner.tags.add(tag);
                            String tagContent = String.valueOf(((Map) list.get(index)).get("content"));
                            owner.tagContents.add(tagContent);
                        }
                    }
                }
                return;
            }
            default: {
                if (dataBaseResult.getCode() == 200) {
                    List list = (List) dataBaseResult.getData().get("data");
                    if (list.size() != 0) {
                        for (; index < list.size(); index++) {
                            String chapter = String.valueOf(((Map) list.get(index)).get("chapter"));
                            owner.chapterTitles.add(chapter);
                            String chapterContent = String.valueOf(((Map) list.get(index)).get("content"));
                            owner.chapterContents.add(chapterContent);
                        }
                    }
                }
                break;
            }
        }
    }

}
