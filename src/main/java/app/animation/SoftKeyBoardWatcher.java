/*
 * Watches an activity's window for the soft keyboard opening and closing. The constructor takes
 * the decor view and registers a KeyboardLayoutListener, built with this watcher, as a pre-draw
 * listener on its view tree observer. attach is the only outside way to set listener because the
 * setter is private.
 */
package app.animation;

import android.app.Activity;
import android.view.View;

/**
 * 软键盘弹出与收起的监听
 */
public class SoftKeyBoardWatcher {

    public int lastHeight;
    public SoftKeyBoardChangeListener listener;
    public View decorView;

    //传入Activity
    public SoftKeyBoardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnPreDrawListener(new KeyboardLayoutListener(SoftKeyBoardWatcher.this));
    }

    /**
     * The new watcher is not returned, so it stays reachable only through the pre-draw listener
     * registered on the view tree observer.
     */
    public static void attach(Activity activity, SoftKeyBoardChangeListener listener) {
        new SoftKeyBoardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(SoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }


    public interface SoftKeyBoardChangeListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);

    }


}
