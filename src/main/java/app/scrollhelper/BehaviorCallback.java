package app.scrollhelper;

import android.view.View;

import cn.lantatra.libv.commom.ScrollAwareBehavior;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Keeps behavior.hideDisabled true only between the start of the hide animation and its end or
 * cancel.
 */
public class BehaviorCallback implements ViewPropertyAnimatorListener {
    public final ScrollAwareBehavior behavior;
    public BehaviorCallback(ScrollAwareBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationCancel(View child) {
        behavior.hideDisabled = false;
    }

    @Override
    public void onAnimationEnd(View child) {
        behavior.hideDisabled = false;
        // INVISIBLE keeps the view's layout space, unlike GONE.
        child.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(View child) {
        behavior.hideDisabled = true;
    }
}
