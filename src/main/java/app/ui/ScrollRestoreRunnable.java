/*
 * Runs once to move a staggered grid list back to the position saved in AppSettings. It then
 * attaches a ScrollPositionListener of the same kind, so later scrolling updates the same saved
 * field that was just read.
 */
package app.ui;

import android.os.Build;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.markdown.tools.AppSettings;

/**
 * Restores a list's saved position, then starts recording it again. Kind 0 uses bookList and
 * firstListPosition, and any other kind uses characterList and secondListPosition.
 */
public final class ScrollRestoreRunnable implements Runnable {

    public final int kind;
    public final  BookChapterListFragment owner;
    public final  StaggeredGridLayoutManager manager;

    /**
     * manager must be the layout manager of the list that the kind selects, because the listener
     * reads its positions from it.
     */
    public ScrollRestoreRunnable(BookChapterListFragment fragment, StaggeredGridLayoutManager layoutManager, int kind) {
        this.kind = kind;
        owner = fragment;
        manager = layoutManager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                manager.scrollToPosition(AppSettings.firstListPosition);
                // View.setOnScrollChangeListener exists only from API 23 (M). On older versions
                // the position is restored but never recorded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    owner.bookList.setOnScrollChangeListener(new ScrollPositionListener(manager, 0));
                }
                return;
            }
            default: {
                manager.scrollToPosition(AppSettings.secondListPosition);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    owner.characterList.setOnScrollChangeListener(new ScrollPositionListener(manager, 1));
                }
                break;
            }
        }
    }

}
