package app.ui;

import android.widget.ScrollView;

import com.fenvilia.lingxi.widget.ObservableScrollView;

/**
 * Jumps to scrollY first and only then attaches the panel as scroll listener, so the panel is not
 * called for this jump.
 */
public final class ScrollRunnable implements Runnable {
    public ScrollRunnable(EditorHost contentpanel, int i) {
        activity = contentpanel;
        scrollY = i;
    }

    @Override
    public void run() {
        EditorHost panel = activity;
        int i = scrollY;
        ScrollView scrollview = panel.scrollView;
        scrollview.scrollTo(0, i);
        ObservableScrollView observablescrollview = panel.scrollView;
        observablescrollview.setScrollViewListener(panel);
    }

    public final EditorHost activity;
    public final int scrollY;
}
