/*
 * Chapter click listener that holds the browse fragment and declares no methods of its own.
 */
package app.ui;

import app.chapter.ChapterAdapter;

/** 点击 */
public class BookPageListener implements ChapterAdapter.ChapterListener {

    public BookPageListener(BookBrowseFragment fragment) {
        this.fragment = fragment;
    }
    public final BookBrowseFragment fragment;
}
