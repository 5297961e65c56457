/*
 * Restores a saved vertical offset on the editor's scroll view at x 0, and only then registers the
 * editor as that view's scroll listener.
 */
package app.ui;

public final class ScrollRunnable implements Runnable {
    public ScrollRunnable(EditorHost panel, int scrollY) {
        this.panel = panel;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        panel.scrollView.scrollTo(0, scrollY);
        panel.scrollView.setScrollViewListener(panel);
    }

    public final EditorHost panel;
    public final int scrollY;
}
