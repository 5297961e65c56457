/*
 * Handles a tap on a note row. Outside selection mode, it copies the row's map into AppSettings
 * statics and posts LegacyBase(1) on the default EventBus. In selection mode, it toggles the row's
 * checkbox instead.
 */
package app.markdown.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.view.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.markdown.tools.AppSettings;
import app.sync.LegacyBase;

public final class OpenBookClickListener implements View.OnClickListener {
    public final MarkDataAdapter adapter;
    public final Map data;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        if (!adapter.selectionMode) {
            Intent intent = new Intent(adapter.activity, MainActivity.class);
            Bundle bundle = new Bundle();
            AppSettings.editing = true;
            AppSettings.fromFile = false;
            // String.valueOf turns a missing key into the text "null" rather than null.
            AppSettings.currentTitle = String.valueOf(data.get("title"));
            AppSettings.currentContent = String.valueOf(data.get("content"));
            AppSettings.currentId = MapUtils.getInt(data, "id");
            AppSettings.noteListPosition = position;
            AppSettings.onlineId = String.valueOf(data.get("onlineId"));
            AppSettings.isOnline = MapUtils.getInt(data, "isOnline");
            AppSettings.currentTag = String.valueOf(data.get("tag"));
            AppSettings.chapter = String.valueOf(data.get("chapter"));
            AppSettings.readMode = MapUtils.getInt(data, "mode");
            AppSettings.rank = MapUtils.getInt(data, "rank");
            intent.putExtras(bundle);

            // Posting comes after every AppSettings field is written, so a receiver reading them
            // sees this row's values.
            EventBus.getDefault().post(new LegacyBase(1));
            return;
        }

        // A position with no entry counts as unchecked.
        boolean isChecked = adapter.checkedStates.get(position, false);
        MarkDataAdapter.MarkViewHolder viewHolder = (MarkDataAdapter.MarkViewHolder) holder;
        // The box is flipped through setChecked, which notifies the box's change listener, if any;
        // checkedStates is not written here. holder must be a MarkDataAdapter.MarkViewHolder.
        viewHolder.checkBox.setChecked(!isChecked);
    }

    public OpenBookClickListener(MarkDataAdapter adapter, Map data, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
        this.holder = holder;
    }
}
