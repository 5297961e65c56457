/*
 * Dialog click handler that posts a "bookProduceAuto" event in the "book" category through
 * EventTracker on the default EventBus.
 */
package app.ui;

import android.content.DialogInterface;

import app.event.EventTracker;

import org.greenrobot.eventbus.EventBus;

public class AutoBookProduceListener implements DialogInterface.OnClickListener {

    public AutoBookProduceListener(BookEditFragment owner) {
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // The same event is posted whichever dialog button was pressed, because which is not read.
        EventTracker.post("bookProduceAuto", "book",
            EventBus.getDefault());
    }
}
