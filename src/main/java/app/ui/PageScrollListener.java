/*
 * Posts events on the default EventBus as the main pager's scroll state changes. It posts
 * posChange when a drag starts and the syncScoll setting is on, and PreView when the pager comes
 * to rest while the activity's preFirst flag is set.
 */
package app.ui;

import app.event.EventTracker;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvilia.lingxi.view.MainActivity;

import app.animation.SharedPrefsEditor;

import org.greenrobot.eventbus.EventBus;

public final class PageScrollListener extends ViewPager2.OnPageChangeCallback {
    public final SharedPrefsEditor settings;
    public final MainActivity activity;

    public PageScrollListener(SharedPrefsEditor settings, MainActivity activity) {
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // The "syncScoll" key is read exactly as it is stored.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING && this.settings.preferences.getBoolean("syncScoll", false)) {
            EventTracker.post("posChange", "", EventBus.getDefault());
        }
        // The preview event fires only after the page settles.
        if (state == ViewPager2.SCROLL_STATE_IDLE && this.activity.preFirst) {
            // IDLE follows both drags and setCurrentItem calls, so either one can post PreView.
            EventTracker.post("PreView", "", EventBus.getDefault());
        }
    }
}
