/*
 * Listener attached to a view animation that reports its running state to a ScrollAwareBehavior
 * and hides the view once the animation completes.
 */
package app.sync;

import android.view.View;

import com.fenvilia.lingxi.commom.ScrollAwareBehavior;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Keeps behavior.animating true only between the start of an animation and its end or cancel.
 */
public class ScrollAwareBehaviorCallback implements ViewPropertyAnimatorListener {
    public final ScrollAwareBehavior behavior;

    public ScrollAwareBehaviorCallback(ScrollAwareBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationCancel(View view) {
        behavior.animating = false;
    }

    @Override
    public void onAnimationEnd(View view) {
        behavior.animating = false;
        // INVISIBLE keeps the view's layout space, and a cancelled animation leaves visibility
        // unchanged.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.animating = true;
    }
}
