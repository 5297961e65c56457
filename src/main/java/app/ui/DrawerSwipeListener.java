/*
 * Watches touches on a view and posts an "open_drawer" event on the default EventBus after a
 * rightward swipe. The down position is kept in static fields on RecordWriter, which any other
 * code can read or change, and it is compared with the up position. Every event returns false, so
 * the view still gets its own touch handling.
 */
package app.ui;

import app.event.EventTracker;

import android.view.MotionEvent;
import android.view.View;

import app.util.RecordWriter;

import org.greenrobot.eventbus.EventBus;

public final class DrawerSwipeListener implements View.OnTouchListener {
    /**
     * One shared instance. It can serve any number of views because its only state is the static
     * fields on RecordWriter.
     */
    public static final DrawerSwipeListener INSTANCE = new DrawerSwipeListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN records the start point.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                // Example: down at (100, 200) and up at (300, 230) gives dx = 200 > 150 and |dy| =
                // 30 < 50, so the event is posted. Up at (200, 200) gives dx = 100, so nothing is
                // posted.
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // A mostly horizontal swipe to the right posts the open_drawer event
                if (x - RecordWriter.lastX > 150.0f && Math.abs(y - RecordWriter.lastY) < 50.0f) {
                    EventTracker.post("open_drawer", "", EventBus.getDefault());
                }
                // The up position also becomes the stored start, so an UP that arrives without a
                // new DOWN is measured from here.
                RecordWriter.lastX = motionEvent.getX();
                RecordWriter.lastY = motionEvent.getY();
            }
            // Move and cancel events arrive here too, and they leave the stored position
            // unchanged.
            return false;
        }
        RecordWriter.lastX = motionEvent.getX();
        RecordWriter.lastY = motionEvent.getY();
        return false;
    }
}
