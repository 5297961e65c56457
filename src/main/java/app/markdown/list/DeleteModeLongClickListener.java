package app.markdown.list;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import app.event.EventTracker;

/**
 * Long press on a list row switches MarkDataAdapter into selection mode.
 */
public final class DeleteModeLongClickListener implements View.OnLongClickListener {
    public final MarkDataAdapter adapter;

    @Override
    public final boolean onLongClick(View view) {
        MarkDataAdapter markDataAdapter = adapter;
        // Fails at once with a NullPointerException if built without an adapter.
        Objects.requireNonNull(markDataAdapter);
        EventTracker.track("deleteMode", "", EventBus.getDefault());
        markDataAdapter.selectionMode = true;
        // Full rebind so every visible row redraws in selection mode.
        markDataAdapter.notifyDataSetChanged();
        // Consumes the long press, so no ordinary click follows it.
        return true;
    }

    public DeleteModeLongClickListener(MarkDataAdapter markDataAdapter) {
        this.adapter = markDataAdapter;
    }
}
