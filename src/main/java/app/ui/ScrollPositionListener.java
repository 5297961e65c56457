package app.ui;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.markdown.tools.AppSettings;

/**
 * On every scroll, saves the first element of manager.findFirstVisibleItemPositions(null) into a
 * static field. Kind 0 fills firstListPosition and any other kind fills secondListPosition.
 */
public final class ScrollPositionListener implements View.OnScrollChangeListener {

    public final int kind;
    public final  StaggeredGridLayoutManager manager;

    public ScrollPositionListener(StaggeredGridLayoutManager layoutManager, int kind) {
        manager = layoutManager;
        this.kind = kind;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (kind) {
            case 0: {
                // ScrollRestoreRunnable reads this back when the list is restored.
                AppSettings.firstListPosition = manager.findFirstVisibleItemPositions(null)[0];
                return;
            }
            default: {
                AppSettings.secondListPosition = manager.findFirstVisibleItemPositions(null)[0];
                break;
            }
        }
    }

}
