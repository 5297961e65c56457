/*
 * A long press on a row puts the whole list into selection mode: it posts "deleteMode" on the
 * default EventBus, sets the adapter's selectionMode flag, and rebinds every row.
 */
package app.markdown.list;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import app.event.EventTracker;

public final class DeleteModeLongClickListener implements View.OnLongClickListener {
    public final MarkDataAdapter adapter;

    @Override
    public final boolean onLongClick(View view) {
        Objects.requireNonNull(adapter);
        EventTracker.post("deleteMode", "", EventBus.getDefault());
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public DeleteModeLongClickListener(MarkDataAdapter adapter) {
        this.adapter = adapter;
    }
}
