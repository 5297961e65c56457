/*
 * Scrolling container that forwards each scroll position change to one optional ScrollViewListener
 * and ignores child focus requests.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import model.ScrollViewListener;

import me.zhanghai.android.fastscroll.FastScrollScrollView;

/**
 * 滚动XML视图
 */
public class ObservableScrollView extends FastScrollScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing and skips super, so a child gaining focus does not make the ScrollView scroll
     * toward it.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        //don't do any thing here
        return;
    }

    /**
     * 设置监听事件，这里使用接口实现
     */
    public ScrollViewListener scrollViewListener = null;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets this view plus the new and old horizontal and vertical offsets; with
        // none set, scrolling reports nothing.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
