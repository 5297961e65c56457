/*
 * Abstract fragment base that calls initImmersionBar after super.onActivityCreated returns, so
 * subclasses only implement that method and it runs on every onActivityCreated.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the immersive pages: each page sets up its status bar in initImmersionBar, which runs
 * once the page's view and its activity exist.
 */
public abstract class BasePage extends Fragment {

    public abstract void initImmersionBar();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initImmersionBar();
    }
}
