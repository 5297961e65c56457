/*
 * Hides a floating action button with a shrink-and-fade animation when nested content scrolls
 * down, and grows it back when content scrolls up. CoordinatorLayout calls onStartNestedScroll
 * first, and only a scroll it accepts reaches onNestedScroll. onNestedScroll uses the consumed
 * vertical distance to choose between the two animations. The public hideDisabled flag can block
 * hiding but never blocks showing.
 */
package cn.lantatra.libv.commom;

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

import app.scrollhelper.BehaviorCallback;

public class ScrollAwareBehavior extends FloatingActionButton.Behavior {

    /**
     * One interpolator shared by every instance and by both the hide and show animations, so both
     * ease the same way.
     */
    public static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * When true, only the hide branch is skipped. A button that is already hidden still reappears
     * on an upward scroll.
     */
    public boolean hideDisabled;

    /**
     * CoordinatorLayout builds behaviors named in layout attributes through this (Context,
     * AttributeSet) signature. Both arguments are ignored here.
     */
    public ScrollAwareBehavior(Context context, AttributeSet attrs) {
        super();
        hideDisabled = false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts the scroll when the axes value equals exactly the vertical flag. Any other value
        // is left to the superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(
                coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }


    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means content moved down, for example dyConsumed = 12 after the
        // finger slides up. The visibility check keeps a second scroll step from restarting the
        // hide on a button that is already hidden.
        if (dyConsumed > 0 && !hideDisabled && child.getVisibility() == View.VISIBLE) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
            animator.scaleX(0.0f);
            animator.scaleY(0.0f);
            animator.alpha(0.0f);
            animator.setInterpolator(INTERPOLATOR);
            animator.withLayer();
            // The listener is given this behavior and is attached to the hide animation only.
            BehaviorCallback callback = new BehaviorCallback(this);
            animator.setListener(callback);
            animator.start();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {

            // The button is made visible before the animation starts, so the growth from scale and
            // alpha 0 back to 1 is drawn.
            child.setVisibility(View.VISIBLE);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
            animator.scaleX(1.0f);
            animator.scaleY(1.0f);
            animator.alpha(1.0f);
            animator.setInterpolator(INTERPOLATOR);
            animator.withLayer();
            // The same per-view animator is reused, so this clears any listener left by an earlier
            // hide before the show animation runs.
            animator.setListener(null);
            animator.start();
        }
    }
}
