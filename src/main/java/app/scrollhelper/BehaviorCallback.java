package app.scrollhelper;

import android.view.View;

import cn.lantatra.libv.commom.ScrollAwareBehavior;

import listener.ViewVisibilityListener;

/**
 * Keeps behavior.hideDisabled in step with the view. It is false while the view is hiding or
 * hidden, and true once it is shown.
 */
public class BehaviorCallback implements ViewVisibilityListener {
    public final ScrollAwareBehavior behavior;
    public BehaviorCallback(ScrollAwareBehavior bt) {
        behavior = bt;
    }

    @Override
    public void onHideStart(View child) {
        behavior.hideDisabled = false;
    }

    @Override
    public void onHidden(View child) {
        behavior.hideDisabled = false;
        // INVISIBLE keeps the view's layout space, unlike GONE.
        child.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShown(View child) {
        behavior.hideDisabled = true;
    }
}
