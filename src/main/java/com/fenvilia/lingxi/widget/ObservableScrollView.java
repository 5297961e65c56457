/*
 * Fast-scroll scroll view that reports each scroll change to a listener and limits the automatic
 * scrolling used to bring a rectangle into view. The listener is a public field that may stay
 * null, so it is checked on each change.
 */
package com.fenvilia.lingxi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import me.zhanghai.android.fastscroll.FastScrollScrollView;

import model.ScrollViewListener;

/**
 * Scroll view that passes every scroll change on to an optional ScrollViewListener.
 */
public class ObservableScrollView extends FastScrollScrollView {
    public ScrollViewListener scrollListener = null;

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollListener = listener;
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //滚动视图瞬时变化时触发的事件
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The fast scroller's view helper receives the same four values first.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // This version only ever scrolls down. It moves only for a rectangle no taller than the
        // view whose top lies below the visible top and whose bottom lies past the visible bottom;
        // every other case returns 0.
        if (getChildCount() == 0) return 0;
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        int fadingEdge = getVerticalFadingEdgeLength();
        if (rect.top > 0) {
            screenTop += fadingEdge;
        }
        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }
        int scrollYDelta = 0;
        if (rect.bottom > screenBottom && rect.top > screenTop) {
            if (rect.height() <= height) {
                // 如果ScrollView高度大于Rect，直接显示Rect
                scrollYDelta += (rect.bottom - screenBottom);
            }
            // The delta is capped at the distance to the child's bottom. Example: height 1000,
            // scroll 0, no fading edge, a child at least 1200 tall and a rect from 900 to 1200
            // give 200.
            scrollYDelta = Math.min(scrollYDelta, getChildAt(0).getBottom() - screenBottom);
        }
        return scrollYDelta >= 0 ? scrollYDelta : 0;
    }


}
