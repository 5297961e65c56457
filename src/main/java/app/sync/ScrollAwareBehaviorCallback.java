package app.sync;

import android.view.View;

import com.fenvilia.lingxi.commom.ScrollAwareBehavior;

import anim.ViewVisibilityListener;

/**
 * Keeps behavior.animating true only between the start of an animation and its end or hide.
 */
public class ScrollAwareBehaviorCallback implements ViewVisibilityListener {
    public final ScrollAwareBehavior behavior;

    public ScrollAwareBehaviorCallback(ScrollAwareBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationEnd(View view) {
        behavior.animating = false;
    }

    @Override
    public void onHidden(View view) {
        behavior.animating = false;
        // INVISIBLE keeps the view's layout space, unlike GONE.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.animating = true;
    }
}
