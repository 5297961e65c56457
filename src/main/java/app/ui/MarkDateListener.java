package app.ui;

import com.fenvilia.lingxi.bean.MarkDate;

import java.util.List;

/**
 * Receives MarkDate list additions and removals, and mark changes, each with a position.
 */
public interface MarkDateListener {

    void onDatesAdded(List<MarkDate> items, int position);

    void onDatesRemoved(List<MarkDate> items, int position);

    void onMarkChanged(boolean exists, String content, String tag, int position);
}
