package app.ui;

import android.content.DialogInterface;

import common.Analytics;

import o00OO000.OooO0OO_2;

public class AutoBookProduceListener implements DialogInterface.OnClickListener {

    /**
     * owner is ignored, so no state is kept.
     */
    public AutoBookProduceListener(BookEditFragment owner) {
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // which is ignored, so every button sends the same "bookProduceAuto" event.
        Analytics.track("bookProduceAuto", "book",
            OooO0OO_2.OooO0O0());
    }
}
