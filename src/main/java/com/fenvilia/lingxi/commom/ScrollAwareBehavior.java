/*
 * Hides a FloatingActionButton while content scrolls toward its end and brings it back when
 * content scrolls the other way, as a CoordinatorLayout behavior. CoordinatorLayout first asks
 * onStartNestedScroll whether to follow a nested scroll. It then passes each step to
 * onNestedScroll, which uses the sign of the consumed vertical distance to choose a
 * shrink-and-fade or a grow-and-show animation on the view's animator. Those steps share the
 * animating flag, which is checked before a hide, and the callback that receives this behavior.
 */
package com.fenvilia.lingxi.commom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sync.ScrollAwareBehaviorCallback;

public class ScrollAwareBehavior extends FloatingActionButton.Behavior {

    // 定义插值器
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    // 是否动画中
    public boolean animating = false;

    /**
     * Lets the behavior be named in a layout through layout_behavior, since CoordinatorLayout
     * builds it with this two-argument constructor; both arguments are ignored.
     */
    public ScrollAwareBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target,
                                       int axes) {
        // axes is a bit mask, so only a purely vertical scroll is accepted here; a mask with both
        // axes set falls through to the parent's decision.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(
                coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved toward its end, for example dyConsumed =
        // 12 after a short upward swipe. A hide starts only when none is flagged as running and
        // the button is visible. This class never writes animating itself, and a hide leaves
        // visibility as it is.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            // 上滑动画
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
            animator.scaleX(0.0F);
            animator.scaleY(0.0F);
            animator.alpha(0.0F);
            // One static interpolator is shared by every behavior instance and by both animations.
            animator.setInterpolator(interpolator);
            // Draws through a hardware layer only while the animation runs.
            animator.withLayer();
            ScrollAwareBehaviorCallback listener = new ScrollAwareBehaviorCallback(this);
            // The view reference may already be cleared; the listener is attached only while the
            // view is still held.
            animator.setListener(listener);
            animator.start();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // 下滑动画
            child.setVisibility(View.VISIBLE);
            // 同时对几个属性动画操作
            // 1 透明度
            // 2 大小，在x与y方向
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
            // This branch runs only for a negative dyConsumed while the button is not VISIBLE;
            // after making it visible, it grows it from its current scale and alpha back to full
            // size.
            animator.scaleX(1.0F);
            animator.scaleY(1.0F);
            animator.alpha(1.0F);
            animator.setInterpolator(interpolator);
            animator.withLayer();
            // ViewCompat.animate hands back the same animator for a view, so without this the
            // hide's listener would still be attached and would fire when this show ends.
            animator.setListener(null);
            animator.start();
        }
    }

}
