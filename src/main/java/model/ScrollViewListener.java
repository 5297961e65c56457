/*
 * Receives new and old scroll offsets from a fast-scroll scroll view.
 */
package model;

import me.zhanghai.android.fastscroll.FastScrollScrollView;

public interface ScrollViewListener {
    void onScrollChanged(FastScrollScrollView scrollView, int x, int y, int oldX, int oldY);
}
